/*
 * Shows a full-screen language picker above a native ad area, with the device's language moved to
 * the top of the list. onViewCreated tracks the first screen, asks the ad manager to load ads,
 * builds the list, wires Continue and starts watching the first native ad. Tapping a row stores
 * its code, passes it to the ads manager, switches the ad area to the second native ad and shows
 * Continue, tracking the second screen only once. Continue clears local storage, saves the code on
 * the app session, runs the caller's callback and dismisses. If the second ad was never populated,
 * tearing down the view records a failed ad event.
 */
package com.raltavo.entertainment.freeringtone.ui.splash.language

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import nativeads.NativeAd2 as NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import c9.AdsOpenEvent
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.LanguageModel
import com.raltavo.entertainment.freeringtone.databinding.DialogLanguageBinding
import androidx.recyclerview.widget.LinearLayoutManager as CustomLinearLayoutManager
import com.raltavo.entertainment.freeringtone.ui.main.MainViewModel
import com.tp.tracking.event.AdsType
import com.tp.tracking.event.ScreenName
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import app.ads4.ConfigStore2
import app.util.HomeViewModel as AppSessionHolder
import storage.LocalStorage
import java.util.concurrent.atomic.AtomicBoolean
import app.tracking.EventTracker as EventTrackingManager
import org.greenrobot.eventbus.Subscribe as j_2
import org.greenrobot.eventbus.Subscribe
import config.AdConfig
import ads.AdManager
import sa.AdEventTracker as AdTracker
import constants.AdConstants
import app.util.HomeViewModel as AppSession

class DialogLanguage : Hilt_DialogLanguage() {
    private lateinit var binding: DialogLanguageBinding
    /**
     * Same type that AppSessionHolder.getInstance() returns below; only Continue uses this field,
     * to store the chosen code.
     */
    lateinit var appSession: AppSession
    private var viewModel: MainViewModel? = null
    /**
     * adManager and eventTrackingManager must be assigned before onViewCreated, which calls both
     * at once; reading a lateinit field before that throws.
     */
    lateinit var adManager: AdManager
    lateinit var eventTrackingManager: EventTrackingManager
    /**
     * Code of the most recently tapped row; it stays empty until a row is tapped, and Continue
     * saves whatever it holds.
     */
    private var language: String = ""
    /**
     * Set by the caller; Continue checks isInitialized and does nothing at all while it is unset.
     */
    lateinit var callback: Function0<Unit>
    lateinit var localStorage: LocalStorage
    companion object {
        const val TAG: String = "DialogLanguage "
    }

    override val layoutId: Int = R.layout.dialog_language

    /**
     * Holds the second native ad once it has been populated; onDestroyView reads null here as that
     * ad never having been shown.
     */
    private var nativeLang2: NativeAd? = null
    /**
     * Flipped on the first row tap, so LANGUAGE2 is tracked once per dialog instance however many
     * rows are tapped.
     */
    private var isTrackingLanguage2 = AtomicBoolean(false)
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Scoped to the activity, so this is the MainViewModel instance shared with the activity's
        // other fragments, not one created per dialog.
        viewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        binding = DialogLanguageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list and listeners need the binding made in onCreateView, and the ad observer needs
        // viewLifecycleOwner, which exists only from this point on.
        eventTrackingManager.trackScreen(ScreenName.LANGUAGE1.value)
        adManager.loadAds(false)
        initListener()
        registerListener()
        logicNativeAge()
    }

    /**
     * Takes the language part of the primary locale: on API 24+ the first entry of the locale
     * list, on older versions the single deprecated locale. For a device set to pt-BR this returns
     * "pt". Any exception is logged and the method falls back to "en".
     */
    private fun getDeviceLanguage(context: Context): String {
        return try {
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.resources.configuration.locales[0]
            } else {
                @Suppress("DEPRECATION")
                context.resources.configuration.locale
            }).language
        } catch (e: Exception) {
            timber.log.Timber.tag("[appInfo]").e(e.message)
            "en"
        }
    }

    private fun initListener() {
        // Each entry pairs a display name, a flag drawable and a code. Both English rows use "en",
        // so they compare equal in LanguageComparator; because sortedWith is stable, they keep
        // this relative order.
        val listLanguage = listOf(
            LanguageModel(
                getString(R.string.English_eng),
                R.drawable.ic_english_eng,
                "en"
            ),
            LanguageModel(
                getString(R.string.english_us),
                R.drawable.ic_english_us,
                "en"
            ),
            LanguageModel(
                getString(R.string.arabic_aribia),
                R.drawable.ic_arabic,
                "ar"
            ),
            LanguageModel(
                getString(R.string.belarus_bel),
                R.drawable.ic_belarusian,
                "be"
            ),
            LanguageModel(
                getString(R.string.bulgarian_bulgaria),
                R.drawable.ic_bulgarian,
                "bg"
            ),
            LanguageModel(
                getString(R.string.czech_czech),
                R.drawable.ic_czech,
                "cs"
            ),
            LanguageModel(
                getString(R.string.danish_danish),
                R.drawable.ic_danish,
                "da"
            ),
            LanguageModel(
                getString(R.string.german_de),
                R.drawable.ic_german,
                "de"
            ),
            LanguageModel(
                getString(R.string.spanish_es),
                R.drawable.ic_spanish,
                "es"
            ),
            LanguageModel(
                getString(R.string.finnish_fin),
                R.drawable.ic_finnish,
                "fi"
            ),
            LanguageModel(
                getString(R.string.french_fr),
                R.drawable.ic_french,
                "fr"
            ),
            LanguageModel(
                getString(R.string.croatian_croatia),
                R.drawable.ic_croatia,
                "hr"
            ),
            LanguageModel(
                getString(R.string.hungarian_hungary),
                R.drawable.ic_hungary,
                "hu"
            ),
            LanguageModel(
                getString(R.string.indonesian_ind),
                R.drawable.ic_indonesian,
                "id"
            ),
            LanguageModel(
                getString(R.string.italian_it),
                R.drawable.ic_italian,
                "it"
            ),
            LanguageModel(
                getString(R.string.hebraico_heb),
                R.drawable.ic_hebraico,
                "iw"
            ),
            LanguageModel(
                getString(R.string.japanese_japan),
                R.drawable.ic_janpan,
                "ja"
            ),
            LanguageModel(
                getString(R.string.korean_south_korea),
                R.drawable.ic_korean,
                "ko"
            ),
            LanguageModel(
                getString(R.string.Malay_malay),
                R.drawable.ic_malay,
                "ms"
            ),
            LanguageModel(
                getString(R.string.norwegian_norway),
                R.drawable.ic_worway,
                "nb"
            ),
            LanguageModel(
                getString(R.string.dutch_dutch),
                R.drawable.ic_nether,
                "nl"
            ),
            LanguageModel(
                getString(R.string.polish_polan),
                R.drawable.ic_poland,
                "pl"
            ),
            LanguageModel(
                getString(R.string.portuguese_portugal),
                R.drawable.ic_portier,
                "pt"
            ),
            LanguageModel(
                getString(R.string.romanian_romana),
                R.drawable.ic_romanian,
                "ro"
            ),
            LanguageModel(
                getString(R.string.russian_rus),
                R.drawable.ic_russian_rus,
                "ru"
            ),
            LanguageModel(
                getString(R.string.swedish_swedia),
                R.drawable.ic_swedish,
                "sv"
            ),
            LanguageModel(
                getString(R.string.thai_th),
                R.drawable.ic_thai,
                "th"
            ),
            LanguageModel(
                getString(R.string.turkish_turkey),
                R.drawable.ic_turkey,
                "tr"
            ),
            LanguageModel(
                getString(R.string.ukrainian_ukrainian),
                R.drawable.ic_ukrainian,
                "uk"
            ),
            LanguageModel(
                getString(R.string.vietnam_vi),
                R.drawable.ic_vietnam,
                "vi"
            ),
            LanguageModel(
                getString(R.string.chinese_china),
                R.drawable.ic_chinese_china,
                "zh"
            )
        )
        // Sets the display order. Every code used in listLanguage appears here exactly once, so no
        // row gets index -1 in the comparator. The list is mutable because the device language is
        // moved to the front below.
        val listLangCode = arrayListOf(
            "en", "es", "ru", "it", "ko", "de", "zh", "ja", "pt", "tr", "pl", "fr", "ro", "id", "vi", "iw", "hu","ar","ms","nl","th","uk","cs","fi","sv","hr","bg","da","nb","be"
        )
        // Move the device language to the top of the order
        try {
            val languageTapTest = getDeviceLanguage(requireContext())
            // Example: a French device gives "fr" at index 11. It is removed and reinserted at 0,
            // so the order starts fr, en, es, and the French row sorts first, followed by both
            // English rows. A code missing from the list gives -1, and the order stays as written.
            val deviceLangIndex = listLangCode.indexOf(languageTapTest)
            if (deviceLangIndex != -1 && deviceLangIndex >= 0 && deviceLangIndex < listLangCode.size) {
                val deviceLang = listLangCode.getOrNull(deviceLangIndex)
                if (deviceLang != null) {
                    timber.log.Timber.tag("[appInfo]")
                        .d("RT-1374---> Change Language default: $deviceLang on top")
                    listLangCode.removeAt(deviceLangIndex)
                    listLangCode.add(0, deviceLang)
                }
            }
        }catch (e: Exception) {
            timber.log.Timber.tag("[appInfo]").e(e.message)
        }


        // Languages are shown in the order of listLangCode
        val adapter = LanguageAdapter(listLanguage.sortedWith(LanguageComparator(listLangCode))) { itemClick ->
            language = itemClick.lang
            // activity is null once the fragment is detached. In that case the ads call and the
            // text updates are skipped, but the ad switch and the Continue button below still run.
            activity?.let {
                // Passes the chosen code to AdsManager.initialize on every tap, not only the
                // first.
                app.ads.AdsManager.getInstance()
                    .initialize(it, language)
                binding.txtTitle.text = getString(R.string.select_language)
                binding.tvDescription.text = getString(R.string.language_on_top)
                binding.btnContinue.text = getString(R.string.Continue)
            }
            // Points the ad area at the second native ad, which is populated into the same
            // layoutAdsAb container the first ad used.
            updateNativeLanguage2()
            binding.btnContinue.isVisible = true
            if (!isTrackingLanguage2.getAndSet(true)) {
                eventTrackingManager.trackScreen(ScreenName.LANGUAGE2.value)
            }
        }
        binding.recyclerLanguage.adapter = adapter
        binding.recyclerLanguage.layoutManager =
            CustomLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
    }

    private fun logicNativeAge() {
        // LiveData delivers the current value and each later one while the view lifecycle is
        // active. Detached states and null values are ignored, so binding and activity are only
        // touched when an ad is present.
        adManager.nativeAgeAd.observe(viewLifecycleOwner, FunctionObserver {
            if (this.activity == null) return@FunctionObserver
            if (this.adManager.nativeAgeAd.value == null) {
                return@FunctionObserver
            }
            // The first ad is handled only when the remote flag onNativeAge is on; with the flag
            // off, the ad area keeps whatever visibility the layout gave it.
            if (AdConfig.remoteConfig.onNativeAge) {
                // Premium users get the ad area hidden instead of populated.
                if (AppSessionHolder.getInstance().isPremiumUser) {
                    binding.rootViewAds.isVisible = false
                } else {
                    binding.rootViewAds.isVisible = true
                    val layoutAd = LayoutInflater.from(activity)
                        .inflate(R.layout.layout_advanced_native, null) as NativeAdView
                    adManager.nativeAgeAd.value?.let { ad ->
                        adManager.populateNativeAd(layoutAd, binding.layoutAdsAb, ad, false)
                    }
                }
            }
        })
    }


    private fun registerListener() {
        // Steps run in this order: clear local storage, store the code on appSession, invoke the
        // callback, then dismiss. The callback therefore already sees the new selectedLanguage.
        binding.btnContinue.setOnClickListener {
            if (::callback.isInitialized) {
                localStorage.clear()
                appSession.selectedLanguage = language
                callback.let {
                    it.invoke()
                }
                dismiss()
            }
        }
    }

    /**
     * EventBus subscriber. While an open ad is showing, the ad area is made INVISIBLE, which keeps
     * its space in the layout, and it is set to VISIBLE again once the event reports the ad is no
     * longer showing.
     */
    @Subscribe
    fun onShowOpenAds(adsOpenEvent: AdsOpenEvent) {
        binding.rootViewAds.visibility =
            if (adsOpenEvent.isShowing) View.INVISIBLE else View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view teardown. When the second ad was never populated and the user is not
        // premium, one NOK native event for UIType.LANG_2 is sent to both trackers.
        if (nativeLang2 == null && !AppSessionHolder.getInstance().isPremiumUser) {
            var adId = AdConfig.remoteConfig.nativeLanguage2Id
            // An empty remote id falls back to the built-in default, so both events carry an id.
            if (adId.isEmpty()) adId = AdConstants.defaultNativeLanguage2Id
            // The request status depends only on consent: OK when ConfigStore2.consentGiven is
            // true, otherwise NOK. AdTracker receives the same status as 1 or 0.
            this@DialogLanguage.eventTrackingManager.trackAdShow(
                AdsType.NATIVE,
                adId,
                StatusType.NOK,
                StatusType.NOK,
                null,
                UIType.LANG_2.value,
                requestAd = if (ConfigStore2.consentGiven) StatusType.OK else StatusType.NOK
            )
            AdTracker.trackAdEvent(
                adId,
                "native",
                0,
                0,
                UIType.LANG_2.value,
                null,
                if (ConfigStore2.consentGiven) 1 else 0
            )
        }
    }

    private fun updateNativeLanguage2() {
        // Unlike the first ad, there is no remote flag check here. Premium users get the area
        // hidden; otherwise the ad is populated from layout_advanced_native2, with true as the
        // last argument.
        adManager.nativeLanguageAd.observe(viewLifecycleOwner, FunctionObserver {
            if (this.activity == null) return@FunctionObserver

            if (this.adManager.nativeLanguageAd.value == null) {
                return@FunctionObserver
            }
            if (AppSessionHolder.getInstance().isPremiumUser) {
                binding.rootViewAds.isVisible = false
            } else {
                binding.rootViewAds.isVisible = true
                val layoutAd = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_advanced_native2, null) as NativeAdView
                adManager.nativeLanguageAd.value?.let { ad ->
                    nativeLang2 = ad
                    adManager.populateNativeAd(layoutAd, binding.layoutAdsAb, ad, true)
                }
            }
        })

    }

    override var canceledOnTouchOutside: Boolean = true

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onStart() {
        super.onStart()
        // -1 for both arguments is the value Android uses for MATCH_PARENT.
        setLayout(-1, -1)
    }
}
