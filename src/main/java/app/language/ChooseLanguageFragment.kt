/*
 * Shows an onboarding screen where the user picks an app language from a fixed list, with a native
 * ad beside it. initViews builds the list by moving the device language to the front of a priority
 * order and sorting the rows by that order. Picking a row records its code and re-initializes
 * AdsManager. Next saves the code to preferences and BillingPresenter before SplashActivity moves
 * on, while Skip moves on without saving. The ad container is filled from AdManager's
 * languageScreen arbiter when one exists, otherwise from the nativeBannerCollapseLive ad, and
 * ConfigStore2.remoteEnabled hides the container on every path.
 */
package app.language

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import ads.AdManager
import ads.MonitoringEventLogger
import ads.interstitial.NativeOnboardingArbiter
import app.ads4.ConfigStore2
import billing.prefs.BillingPresenter
import app.binding2.AbstractRecyclerBinding
import app.config2.ConfigManager
import app.ads.AdsManager
import app.prefs2.AppPreferencesHelper
import app.res.ProductStringRes
import app.res.IconIds
import app.res.LayoutIds
import app.res.StringIds
import app.util.AppLog
import app.util.hide
import app.util.setOnSafeClickListener
import app.util.show
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.raltavo.entertainment.freeringtone.data.model.LanguageModel
import com.raltavo.entertainment.freeringtone.ui.splash.language.LanguageAdapter
import com.raltavo.entertainment.freeringtone.ui.splash.SplashActivity
import com.tp.tracking.event.ScreenName
import dagger.hilt.android.AndroidEntryPoint
import java.util.Comparator
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nativeads.NativeAd2

@AndroidEntryPoint
class ChooseLanguageFragment : BaseFragment<AbstractRecyclerBinding, Any?>() {
    companion object {
        /**
         * Builds the fragment and stores the two optional callbacks as properties on the new
         * instance.
         */
        fun newInstance(
            onConfirm: (() -> Unit)? = null,
            onDeny: (() -> Unit)? = null
        ): ChooseLanguageFragment {
            return ChooseLanguageFragment().apply {
                this.onConfirm = onConfirm
                this.onDeny = onDeny
            }
        }
    }

    @Inject
    lateinit var commonInfoProvider: ConfigManager<CommonInfo>

    @Inject
    lateinit var preferencesHelper: AppPreferencesHelper
    /**
     * Lets trackScreenOnce send the screen event once per fragment instance, even though onResume
     * runs every time the screen returns to the foreground.
     */
    private var screenTracked = false

    @Inject
    lateinit var adManager: AdManager
    var onConfirm: (() -> Unit)? = null
    var onDeny: (() -> Unit)? = null

    /**
     * Stays empty until a row is picked in onLanguageSelected; onNextClicked stores whatever value
     * it holds at click time.
     */
    private var selectedLanguageCode = ""

    /**
     * Observes the arbiter's loading state for later loads and also renders at once if the arbiter
     * already has ads, so an ad loaded before this screen appeared is not missed.
     */
    private fun bindArbiterCoordinator(coordinator: NativeOnboardingArbiter) {
        coordinator.loadingStateLiveData.observe(viewLifecycleOwner) { onArbiterFlagChanged(coordinator, it) }
        if (coordinator.hasAds()) {
            lifecycleScope.launch(Dispatchers.Main) {
                // The remoteEnabled check comes after the 300 ms wait, so a flag that turns on
                // during the wait still hides the container instead of rendering into it.
                delay(300)
                if (ConfigStore2.remoteEnabled) {
                    binding.containerLayout.hide()
                } else {
                    binding.containerLayout.show()
                    coordinator.render(binding.containerLayout)
                }
            }
        }
    }

    /**
     * Handles each loading-state emission: remoteEnabled hides the container at once, a null or
     * false value leaves it as it is, and true renders after the same 300 ms delay; the activity
     * check skips all of this while the fragment is detached.
     */
    private fun onArbiterFlagChanged(coordinator: NativeOnboardingArbiter, loaded: Boolean?) {
        if (activity == null) return
        if (ConfigStore2.remoteEnabled) {
            binding.containerLayout.hide()
        } else if (loaded == true) {
            lifecycleScope.launch(Dispatchers.Main) {
                delay(300)
                if (ConfigStore2.remoteEnabled) {
                    binding.containerLayout.hide()
                } else {
                    binding.containerLayout.show()
                    coordinator.render(binding.containerLayout)
                }
            }
        }
    }


    private fun onSkipClicked(view: View) {
        (activity as? SplashActivity)?.openNextScreen()
    }

    /**
     * Saves the chosen code to preferences and BillingPresenter before navigation, so the next
     * screen reads the new value; nothing happens while the fragment has no activity.
     */
    private fun onNextClicked(view: View) {
        activity?.let { activityLocal ->
            preferencesHelper.languageCode = selectedLanguageCode
            AppLog.logInfo("RT-3502---> Selected language: $selectedLanguageCode")
            BillingPresenter.getOrCreate(activityLocal).languageCode = selectedLanguageCode
            (activity as? SplashActivity)?.openNextScreen()
        }
    }

    /**
     * Uses the first locale of the current configuration, which is the user's top preferred
     * language, and returns its language part, for example "fr" for French (France); any exception
     * falls back to "en".
     */
    private fun detectDeviceLanguage(context: Context): String {
        return try {
            val locale = context.resources.configuration.locales[0]
            locale.language
        } catch (e: Exception) {
            AppLog.logDebug(e.message)
            "en"
        }
    }

    /**
     * Builds the fixed language rows, reorders them by a priority list adjusted for the device
     * language, and attaches the result to the RecyclerView with a vertical layout.
     */
    private fun setupLanguageList() {
        val languages = listOf(
            LanguageModel(
                requireContext().getString(StringIds.languageEnglish), IconIds.flagEnglish, "en"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageEnglishAlt), IconIds.flagEnglishAlt, "en"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageArabic), IconIds.flagArabic, "ar"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageBelarusian), IconIds.flagBelarusian, "be"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageBulgarian), IconIds.flagBulgarian, "bg"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageCzech), IconIds.flagCzech, "cs"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageDanish), IconIds.flagDanish, "da"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageGerman), IconIds.flagGerman, "de"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageSpanish), IconIds.flagSpanish, "es"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageFinnish), IconIds.flagFinnish, "fi"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageFrench), IconIds.flagFrench, "fr"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageCroatian), IconIds.flagCroatian, "hr"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageHungarian), IconIds.flagHungarian, "hu"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageIndonesian), IconIds.flagIndonesian, "id"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageItalian), IconIds.flagItalian, "it"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageHebrew), IconIds.flagHebrew, "iw"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageJapanese), IconIds.flagJapanese, "ja"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageKorean), IconIds.flagKorean, "ko"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageMalay), IconIds.flagMalay, "ms"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageNorwegian), IconIds.flagNorwegian, "nb"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageDutch), IconIds.flagDutch, "nl"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languagePolish), IconIds.flagPolish, "pl"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languagePortuguese), IconIds.flagPortuguese, "pt"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageRomanian), IconIds.flagRomanian, "ro"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageRussian), IconIds.flagRussian, "ru"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageSwedish), IconIds.flagSwedish, "sv"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageThai), IconIds.flagThai, "th"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageTurkish), IconIds.flagTurkish, "tr"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageUkrainian), IconIds.flagUkrainian, "uk"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageVietnamese), IconIds.flagVietnamese, "vi"
            ),
            LanguageModel(
                requireContext().getString(StringIds.languageChinese), IconIds.flagChinese, "zh"
            )
        )
        // Sort key for the rows: a row sorts by the index of its code here. A code missing from
        // this list gets index -1 and sorts ahead of every listed language, so a new row needs a
        // matching entry.
        val priorityLanguages = mutableListOf(
            "en",
            "es",
            "ru",
            "it",
            "ko",
            "de",
            "zh",
            "ja",
            "pt",
            "tr",
            "pl",
            "fr",
            "ro",
            "id",
            "vi",
            "iw",
            "hu",
            "ar",
            "ms",
            "nl",
            "th",
            "uk",
            "cs",
            "fi",
            "sv",
            "hr",
            "bg",
            "da",
            "nb",
            "be"
        )
        // Move the device language to the top of the priority order
        try {
            // Example: a device language of "fr" is found at index 11, removed, and reinserted at
            // 0, so French is listed first, followed by en, es, ru and so on. A code that is not
            // in the list, such as "el", leaves the order unchanged.
            val deviceLanguage = detectDeviceLanguage(requireContext())
            val position = priorityLanguages.indexOf(deviceLanguage)
            if (position != -1 && position in priorityLanguages.indices) {
                priorityLanguages.getOrNull(position)?.let {
                    AppLog.logInfo("RT-3502---> Change Language default: $it on top")
                    priorityLanguages.removeAt(position)
                    priorityLanguages.add(0, it)
                }
            }
        } catch (e: Exception) {
            AppLog.logDebug(e.message)
        }
        // sortedWith is a stable sort, so the two rows sharing "en" keep their declared order
        // relative to each other.
        val sortedLanguages = languages.sortedWith(LanguageComparator(priorityLanguages))
        val adapter = LanguageAdapter(sortedLanguages, ::onLanguageSelected)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
    }

    // Orders languages by their position in the priority list
    private class LanguageComparator(private val list: List<String>) : Comparator<Any> {
        /**
         * Compares rows only by their code's index in the priority list; any object that is not a
         * LanguageModel throws ClassCastException on the cast.
         */
        override fun compare(o1: Any, o2: Any): Int {
            val firstIndex = list.indexOf((o1 as LanguageModel).lang)
            val secondIndex = list.indexOf((o2 as LanguageModel).lang)

            return compareValues(firstIndex, secondIndex)
        }
    }

    /**
     * Re-initializes AdsManager with the picked code, then reloads the header, footer, Next and
     * Skip texts from resources after that call.
     */
    private fun onLanguageSelected(language: LanguageModel) {
        this.selectedLanguageCode = language.lang
        activity?.let {
            AdsManager.getInstance().initialize(it, this.selectedLanguageCode)
            binding.headerView.text = getString(StringIds.chooseLanguageTitle)
            binding.footerView.text = getString(StringIds.chooseLanguageHint)
            binding.titleView.text = getString(StringIds.next)
            binding.subtitleView.text = getString(ProductStringRes.skip)
        }
    }

    private fun onCoordinatorChanged(coordinator: NativeOnboardingArbiter?) {
        coordinator?.let(::bindArbiterCoordinator)
    }

    /**
     * Fallback ad source, used only while AdManager has no languageScreen arbiter. The nativeAd
     * parameter is not read; the LiveData's current value is checked instead.
     */
    private fun onAdStateChanged(nativeAd: NativeAd2?) {
        if (adManager.languageScreen != null) return
        val hasLoadedAd = activity != null && adManager.nativeBannerCollapseLive.value != null
        if (hasLoadedAd) {
            if (ConfigStore2.remoteEnabled) {
                binding.containerLayout.hide()
            } else {
                lifecycleScope.launch(Dispatchers.Main) {
                    delay(300)
                    binding.containerLayout.show()
                    val adView =
                        LayoutInflater.from(activity).inflate(LayoutIds.nativeAdLanguage, null) as NativeAdView

                    // The value is read again after the delay, so if it was cleared during the
                    // wait, nothing is shown in the container that was already made visible.
                    adManager.nativeBannerCollapseLive.value?.let { nativeAd ->
                        adManager.showNativeAd(
                            adView,
                            binding.containerLayout,
                            nativeAd,
                            adManager.nativeSearchResultUnit,
                            "language"
                        )
                    }
                }
            }
        }
    }


    private fun trackScreenOnce() {
        if (screenTracked) return
        screenTracked = true
        MainApplication.getInstance().eventTracker
            .trackGoToScreen(ScreenName.LANGUAGE.value)

        // Records the same screen name with the monitoring logger, with no placement.
        MonitoringEventLogger.recordScreen(
            screenName = ScreenName.LANGUAGE.value,
            placement = ""
        )
    }

    /**
     * Subtitle acts as Skip and title as Next, matching the texts set in onLanguageSelected.
     */
    override fun initData() {
        binding.subtitleView.setOnSafeClickListener(::onSkipClicked)
        binding.titleView.setOnSafeClickListener(::onNextClicked)
    }

    override fun getLayoutId(): Int = LayoutIds.fragmentChooseLanguage

    /**
     * Screen tracking runs on the first resume only. Each resume re-renders the arbiter's ad when
     * it has ads and remoteEnabled is off, so the ad reappears after returning to this screen.
     */
    override fun onResume() {
        super.onResume()
        trackScreenOnce()
        adManager.languageScreen?.apply {
            if (this.hasAds() && !ConfigStore2.remoteEnabled) {
                binding.containerLayout.show()
                this.render(binding.containerLayout)
            }
        }
    }


    /**
     * Binds the arbiter that is already present and observes for replacements; the fallback ad is
     * observed as well, but onAdStateChanged ignores it while an arbiter exists.
     */
    override fun initObservers() {
        adManager.languageScreenLive.observe(viewLifecycleOwner, ::onCoordinatorChanged)
        adManager.languageScreen?.let(::bindArbiterCoordinator)
        adManager.nativeBannerCollapseLive.observe(viewLifecycleOwner, ::onAdStateChanged)
    }


    /**
     * The list setup reads the device locale and resources through requireContext, so it needs the
     * fragment attached.
     */
    override fun initViews() {
        setupLanguageList()
    }

}
