/*
 * Runs the ringtone search screen. Keywords, suggestion rows and trending-tag labels all go
 * through the private searchRingtones, which starts a SearchRingtoneViewModel search, sets
 * hasSearched and switches the views to the results layout. Opening a result stores the adapter's
 * list in appSession.stateDetail before starting DetailActivity. Playback callbacks from the
 * adapter reach the bottom player through RingtonePlayerListener. A back press after a search
 * shows an interstitial, and the ad callbacks or a DISMISS_FRAGMENT_SEARCH event then call
 * configViewWhenSearched to reset the screen. EventBus registration spans onCreate to onDestroy,
 * while the AdsBus subscriptions and the go-to-top timer are set up with the view and removed in
 * onDestroyView.
 */
package com.raltavo.entertainment.freeringtone.ui.search.ringtone

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError as AdError
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.audio.RingtonePlayer
import com.raltavo.entertainment.freeringtone.audio.RingtonePlayerBottomHelper
import com.raltavo.entertainment.freeringtone.data.model.HashTagsRing
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.ScreenType
import com.raltavo.entertainment.freeringtone.data.model.StateDetail
import com.raltavo.entertainment.freeringtone.databinding.FragmentSearchRingtoneBinding
import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragmentBinding
import com.raltavo.entertainment.freeringtone.ui.details.ringtone.DetailActivity
import com.raltavo.entertainment.freeringtone.ui.home.ringtone.HomeRingtoneAdapter
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.tp.tracking.event.ScreenName
import com.tp.tracking.event.UIType
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ads.RewardedAdListener2 as AdCallback
import analytics.AnalyticsLogger
import analytics.AnalyticsReporter as AnalyticsManager
import adconfig.AdsEvent as AdVisibilityEvent
import adconfig.ApplovinManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import dimens.dp
import events.NetworkChangedEvent
import events.PlaybackStopEvent
import events.StopRingtoneEvent
import player.RingtonePlayerListener
import logging.Logger
import control.AppPlaybackControl
import bus.AdsBus
import storage.LocalStorage
import app.util.AppUtils
import fa.PlaybackSource
import helper.ArraysUtil
import views.animateAlpha
import views.isDisplayed
import views.reset
import extensions.setVisible as setDisplayed
import app.transition.setVisible
import java.util.Locale

@AndroidEntryPoint
class SearchRingtoneFragment :
    Hilt_SearchRingtoneFragment<FragmentSearchRingtoneBinding, SearchRingtoneViewModel>(),
    RingtonePlayerListener {
    /**
     * Set by every private searchRingtones call and cleared by configViewWhenSearched and
     * backToStatisticKeyScreen. It decides whether back goes down the interstitial path and
     * whether a reconnect retries the search or the trending tags.
     */
    private var hasSearched = false
    /**
     * Set by the clear action only after it has logged trackSearchUnexpected. While true,
     * configViewWhenSearched skips its own log of that event. Each new search resets it to false.
     */
    private var hasClear = false

    @JvmField
    var fromUI: String = "HOME"

    @Inject
    lateinit var localStorage: LocalStorage

    override fun getLayoutId(): Int = R.layout.fragment_search_ringtone

    /**
     * Holds a keyword given to the public searchRingtones before the binding exists; init replays
     * it once the view is ready.
     */
    @JvmField
    var textSearch: String? = null

    /**
     * Used as the hashtag paired with textSearch when the pending search is replayed.
     */
    @JvmField
    var titleSearch: String = ""

    /**
     * The tag or name of the last suggestion or trend label picked; hiddenSearchingView empties it
     * when no search has run.
     */
    private var hashtag: String = ""
    /**
     * Passed into StateDetail when a result opens, so it follows whichever keyword, suggestion or
     * trend label started the current search.
     */
    private var searchType = "e2_r_download_from_search"

    /**
     * Built in init from viewRingtonePlayer; every method and callback here that touches it relies
     * on init having run first.
     */
    private lateinit var ringtonePlayerBottomHelper: RingtonePlayerBottomHelper

    /**
     * Only onFinish matters: it hides goToTopBtn three seconds after start unless the button is
     * already GONE, and the one-second ticks do nothing. onDestroyView cancels it so onFinish
     * cannot reach the binding after the view is gone.
     */
    private val timerHideBtnGoTop = object : CountDownTimer(3000, 1000) {
        override fun onTick(p0: Long) {
        }

        override fun onFinish() {
            if (dataBinding.goToTopBtn.visibility != View.GONE)
                dataBinding.goToTopBtn.hide()
        }
    }

    /**
     * Reveals the trending-tag container by fading alpha from 0.2 to 1 over 200 ms while growing
     * its height over 800 ms, both with a linear interpolator.
     */
    private fun animationFlowLayout() {
        val animationSet = AnimatorSet()
        val alpha = ObjectAnimator.ofFloat(dataBinding.containerFlowLayout, "alpha", .2f, 1f)
        alpha.duration = 200
        // The height is read once before animating, so the container must already be laid out; a
        // height of 0 gives an animation that stays at 0.
        val fullHeight = dataBinding.containerFlowLayout.height
        // Three keyframes; for a full height of 300 px the values run 0, 150, 300.
        val va = ValueAnimator.ofInt(0, fullHeight / 2, fullHeight)

        // The same params object is changed and assigned back on each frame, because assigning
        // layoutParams is what makes the view lay itself out again.
        val params = dataBinding.containerFlowLayout.layoutParams
        va.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            params.height = value
            dataBinding.containerFlowLayout.layoutParams = params
        }
        va.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
            }

            override fun onAnimationEnd(p0: Animator) {
                // Pins the exact full height at the end, so a last frame that falls short of it is
                // corrected.
                params.height = fullHeight
                dataBinding.containerFlowLayout.layoutParams = params
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })
        va.duration = 800
        animationSet.interpolator = LinearInterpolator()
        animationSet.playTogether(alpha, va)

        animationSet.addListener(object : Animator.AnimatorListener {
            // flowLayout is shown as the reveal starts, as setupFlowLayout left it, so
            // the labels stay visible for the rest of the reveal.
            override fun onAnimationStart(p0: Animator) {
                dataBinding.flowLayout.setDisplayed(true)
            }

            override fun onAnimationEnd(p0: Animator) {
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })
        animationSet.start()
    }

    /**
     * Puts the screen back to its state before a search: it clears the results, search text,
     * view-model state and playback and hides the keyboard. Ad callbacks and the
     * DISMISS_FRAGMENT_SEARCH event lead here.
     */
    private fun configViewWhenSearched() {
        if (!viewModel.ringtoneAdapter.isUnExpectResult && !hasClear) {
            Logger.tag("[appInfo]").log("configViewWhenSearched")
            eventTrackingManager.trackSearchUnexpected(
                AppUtils.normalizeKeyword(dataBinding.searchView.text!!.toString()),
                viewModel.type.value.toString()
            )
        }
        viewModel.ringtoneAdapter.isUnExpectResult = false
        hasSearched = false
        dataBinding.ringtonesRv.setDisplayed(true)
        ringtonePlayerBottomHelper.hide()
        dataBinding.containerFlowLayout.setDisplayed(false)
        viewModel.ringtoneAdapter.removeAll()
        dataBinding.goToTopBtn.setVisible(true)
        dataBinding.backButton.setVisible(true)
        dataBinding.suggestionTV.setVisible(false)
        dataBinding.searchView.text = null
        viewModel.reset()
        viewModel.ringtoneAdapter.stop()
        dataBinding.searchView.setShowKeyboard(false)
    }

    /**
     * Shows the back-from-search interstitial. On the Applovin path it returns at once; the tag
     * passed there is the same one initRxBus filters on before calling configViewWhenSearched.
     */
    private fun handleShowInterAds() {
        if (ApplovinManager.isEnabled()) {
            ApplovinManager.showInterstitial(requireActivity(), UIType.BACK_SEARCH, "SearchRingtoneFragment")
            return
        }
        adManager.showInterstitial(
            requireActivity(),
            UIType.BACK_SEARCH,
            object : AdCallback() {
                // Impression, close and failed-to-show all lead to the same reset, so the screen
                // is reset whether or not the ad appears.
                override fun onAdImpression() = configViewWhenSearched()
                override fun onAdClosed() = configViewWhenSearched()
                override fun onAdFailedToShow(error: AdError) = configViewWhenSearched()
            }
        )
    }

    /**
     * Hides the bottom player and stops the shared RingtonePlayer, creating that instance first if
     * none exists.
     */
    private fun handleStopRingtone() {
        ringtonePlayerBottomHelper.hide()
        if (RingtonePlayer.instance == null) {
            RingtonePlayer.instance = RingtonePlayer()
        }
        (RingtonePlayer.instance as RingtonePlayer).stop(false, true)
    }

    /**
     * Turns off indeterminate mode, drops its drawable and then calls setVisible(true) on the
     * progress bar.
     */
    private fun hiddenProgressBar() {
        dataBinding.progressBar.isIndeterminate = false
        dataBinding.progressBar.indeterminateDrawable = null
        dataBinding.progressBar.setVisible(true)
    }

    /**
     * Returns true when it has handled a back press, which happens only while suggestRv is not
     * displayed. Example: before any search, back clears the hashtag and text, shows suggestRv and
     * ringtonesRv and returns true; a second back then returns false.
     */
    private fun hiddenSearchingView(): Boolean {
        if (!hasSearched) {
            hashtag = ""
            dataBinding.searchView.text = ""
            dataBinding.suggestionTV.setVisible(false)
            dataBinding.containerFlowLayout.setDisplayed(false)
        }

        if (!dataBinding.suggestRv.isDisplayed) {
            dataBinding.suggestRv.setDisplayed(true)

            if (hasSearched) {
                dataBinding.searchView.text = ""
                dataBinding.ringtonesRv.setDisplayed(false)
                dataBinding.backButton.setVisible(false)
                dataBinding.containerFlowLayout.setDisplayed(true)
            } else {
                dataBinding.ringtonesRv.setDisplayed(true)
            }

            // The back button follows !hasSearched, so it stays off once results have been shown.
            dataBinding.backButton.setVisible(!hasSearched)
            dataBinding.searchView.setShowKeyboard(false)

            return true
        }

        return false
    }

    private fun hideNativeAdIfNeeded() {
        // The key includes TAG so onDestroyView can unsubscribe exactly this listener. Only events
        // of type 2 act, and only while results are visible; the adapter gets whether the code
        // equals 3.
        AdsBus.subscribe("SHOW_OR_HIDE_ADS" + TAG, AdVisibilityEvent::class) { adVisibilityEvent ->
            if (adVisibilityEvent.type == 2) {
                if (dataBinding.ringtonesRv.visibility == View.VISIBLE) {
                    viewModel.ringtoneAdapter.showOrHideAd(adVisibilityEvent.code == 3)
                }
            }
        }
    }

    private fun initRxBus() {
        // Resets the screen only for events tagged "SearchRingtoneFragment", the tag
        // handleShowInterAds passes on the Applovin path.
        AdsBus.subscribe("DISMISS_FRAGMENT_SEARCH", AdVisibilityEvent::class) { adVisibilityEvent ->
            if (adVisibilityEvent.tag == "SearchRingtoneFragment") {
                configViewWhenSearched()
            }
        }
    }

    /**
     * Wires the bottom player. A tap on its detail area stops playback, then looks up the current
     * ringtone in the adapter's list and opens it. indexOf finds the first entry equal to it.
     */
    private fun onClickRingtonePlayerBottom() {
        ringtonePlayerBottomHelper.prepare()
        ringtonePlayerBottomHelper.onDetailClick = {
            EventBus.getDefault().post(StopRingtoneEvent())
            handleStopRingtone()
            if (RingtonePlayer.instance == null) {
                RingtonePlayer.instance = RingtonePlayer()
            }
            val data = (RingtonePlayer.instance as RingtonePlayer).currentRingtone
            if (data != null) {
                val pos = viewModel.ringtoneAdapter.listData.indexOf(data)
                processOpenDetail(pos)
            }
        }
        ringtonePlayerBottomHelper.onStop = {
            viewModel.ringtoneAdapter.stop()
        }
    }

    /**
     * Switches the views to the layout used once a search starts and stops any row playing in the
     * adapter; both search entry points call it.
     */
    private fun prepareSearchLayout() {
        dataBinding.goToTopBtn.setVisible(true)
        dataBinding.containerFlowLayout.setDisplayed(true)
        dataBinding.ringtonesRv.setDisplayed(false)
        dataBinding.groupEmtyResult.setVisible(true)
        dataBinding.suggestRv.setDisplayed(true)
        dataBinding.backButton.setVisible(false)
        dataBinding.suggestionTV.setVisible(true)
        dataBinding.searchView.setShowKeyboard(false)
        viewModel.ringtoneAdapter.stop()
    }

    /**
     * stateDetail has to be stored before startActivity because DetailActivity reads its list,
     * index and search type from appSession rather than from the Intent.
     */
    private fun processOpenDetail(position: Int) {
        setShowKeyboard(false)
        appSession.stateDetail = StateDetail(viewModel.ringtoneAdapter.listData, position, ScreenType.SEARCH, searchType)
        startActivity(Intent(requireActivity(), DetailActivity::class.java))
    }

    /**
     * Adapter positions are mapped to listData indexes first; a row that maps below 0 opens
     * nothing.
     */
    private fun processShowInter(position: Int) {
        if (activity != null) {
            val trueIndex = viewModel.ringtoneAdapter.getPositionInListData(position)
            if (trueIndex < 0) return
            processOpenDetail(trueIndex)
        }
    }

    /**
     * The single route for every search: the view-model query, the flags, the MainActivity flag,
     * screen tracking and the layout, in that order.
     */
    private fun searchRingtones(ring: HashTagsRing, action: String = "", type: String = "") {
        viewModel.searchRingtones(ring, searchBy = action, typeSearch = type)
        hasSearched = true
        hasClear = false
        (activity as MainActivity?)?.setHasSearchedRing(true)
        eventTrackingManager.trackScreen(ScreenName.SEARCH_RESULT.value)
        prepareSearchLayout()

        // One second later an interstitial starts loading unless one is already cached or loading,
        // so the back press after the search usually has an ad ready.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                if (adManager.isInterCacheFilled() || adManager.isInterLoading()) {
                    Logger.tag("appInfo").log("IntersAdsLoader ---> has InterAds or is loading inter ads")
                } else {
                    adManager.loadInterstitialAt(0)
                }
            }, 1000
        )
    }

    /**
     * Guarded because processOpenDetail can run when the binding is not ready.
     */
    private fun setShowKeyboard(isShow: Boolean) {
        if (isInitialized())
            dataBinding.searchView.setShowKeyboard(isShow)
    }

    private fun setupActions() {
        // isSearch false means the box produced no query, and only the layout is switched.
        dataBinding.searchView.setOnSearch { isSearch, text ->
            dataBinding.groupEmtyResult.setVisible(viewModel.ringtoneAdapter.count != 0)
            // Typing "set country=XX" overrides the stored country code instead of searching
            var isHackCountry = false
            if (text.lowercase(Locale.ROOT).contains("set country=")) {
                val split = text.split("=", limit = 2)
                if (split.size == 2) {
                    MainApplication.getInstance().preferencesHelper.country = split[1].uppercase(Locale.ROOT).trim { it <= ' ' }
                    Toast.makeText(context, " Set countrycode_ " + split[1], Toast.LENGTH_SHORT).show()
                }
                isHackCountry = true
            }

            // The "=" signs are removed only for the analytics keyword; the search itself uses the
            // raw text.
            val keyword = text.replace("=", "")
            if (isHackCountry) return@setOnSearch
            when {
                isSearch -> {
                    AnalyticsLogger.logEvent("e2_r_search_keyword", Pair("keyword", keyword))
                    searchRingtones(
                        HashTagsRing(name = text, hashtag = dataBinding.searchView.text ?: ""),
                        "keyword", "keyword"
                    )
                    // A query equal to the box's current hashtags counts as a trend download; any
                    // other text counts as a plain search.
                    searchType =
                        if (text == dataBinding.searchView.currentHashTags) "e2_r_download_from_search_trend"
                        else "e2_r_download_from_search"
                }

                else -> {
                    prepareSearchLayout()
                }
            }
        }
        // Tapping the search box shows the results and tag views, hides the suggestions, back
        // button and bottom player, and animates the box's alpha to 0.
        dataBinding.searchView.setOnClickEvent {
            Logger.tag("[appInfo_SearchRingtoneFragment]").log(">>>>>>>>>>>>>>>>searchView.onClickEvent")
            dataBinding.backButton.setVisible(false)
            dataBinding.suggestRv.setDisplayed(false)
            dataBinding.groupEmtyResult.setVisible(true)
            dataBinding.suggestionTV.setVisible(false)
            dataBinding.ringtonesRv.setDisplayed(true)
            ringtonePlayerBottomHelper.hide()
            dataBinding.containerFlowLayout.setDisplayed(true)
            dataBinding.searchView.animateAlpha(0.0f)
        }

        // The keyword comes from viewModel.keySearch because the box is already being emptied.
        // Setting hasClear here keeps configViewWhenSearched from logging the same search again.
        dataBinding.searchView.setOnClear {
            if (!viewModel.ringtoneAdapter.isUnExpectResult) {
                Logger.tag("[appInfo]").log("configViewWhenSearched")
                eventTrackingManager.trackSearchUnexpected(
                    AppUtils.normalizeKeyword(viewModel.keySearch),
                    viewModel.type.value.toString()
                )
                hasClear = true
            }
        }
        dataBinding.backButton.setOnClickListener {
            // onBackPressed runs before the label text is reset, so any view changes it makes come
            // first.
            onBackPressed()
            dataBinding.suggestionTV.text = resources.getString(R.string.enter_search_text)
        }
    }

    /**
     * Removes the old labels first so that repeated emissions do not stack duplicate labels. Alpha
     * starts at 0 so nothing flashes before the fade begins.
     */
    private fun setupFlowLayout(list: List<HashTagsRing>) {
        dataBinding.flowLayout.removeAllViews()
        dataBinding.flowLayout.setDisplayed(true)
        dataBinding.containerFlowLayout.alpha = 0f
        list.forEach { model ->
            dataBinding.flowLayout.addView(
                buildLabel(model, list.indexOf(model)),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48f))
            )
        }
        animationFlowLayout()
    }

    private fun setupObserver() {
        // A non-empty companion cache is used directly and the trend LiveData is not observed;
        // otherwise the labels are built when the LiveData emits.
        if (SearchRingtoneViewModel.cachedList.isNotEmpty()) {
            setupFlowLayout(SearchRingtoneViewModel.cachedList)
        } else {
            viewModel.hashTagsTrendLiveData.observe(viewLifecycleOwner, { list ->
                setupFlowLayout(list)
            })
        }
        viewModel.favoriteLiveData.observe(viewLifecycleOwner, { ring ->
            notifyDataChanged(ring)
        })

        // Updates that are not a RingtoneModel reach the adapter as null.
        observerDataChanged {
            viewModel.ringtoneAdapter.updateRingtoneData(it as? RingtoneModel)
        }

        viewModel.suggestionTVLiveData.observe(viewLifecycleOwner) {
            when (it) {
                // Value 2 stops playback and shows the no_result text while the suggestions are
                // hidden.
                2 -> {
                    viewModel.ringtoneAdapter.stop()
                    dataBinding.suggestionTV.text = resources.getString(R.string.no_result)
                    dataBinding.suggestionTV.visibility = View.VISIBLE
                    dataBinding.ringtonesRv.setVisible(true)
                    ringtonePlayerBottomHelper.hide()
                    dataBinding.suggestRv.setVisible(false)
                    dataBinding.groupEmtyResult.setVisible(true)
                }

                3 -> {
                    dataBinding.suggestionTV.text = resources.getString(R.string.suggestion)
                    // The suggestion label is shown only while suggestRv is not GONE.
                    dataBinding.suggestionTV.visibility =
                        if (dataBinding.suggestRv.visibility == View.GONE) View.GONE else View.VISIBLE
                }

                // Value 4 hides the label but keeps its space, and fades the search box's alpha to
                // 0.
                4 -> {
                    dataBinding.suggestionTV.visibility = View.INVISIBLE
                    dataBinding.searchView.animateAlpha(0f)
                }

                else -> {
                    dataBinding.suggestionTV.text = resources.getString(R.string.enter_search_text)
                    dataBinding.suggestionTV.visibility = View.VISIBLE
                }
            }
        }

        viewModel.showMessageNetworkLivaData.observe(viewLifecycleOwner) {
            Logger.tag("[appInfo]").log("Network >>>>>>>>>>>>> showAlertNetworkWeak ")
            (activity as? MainActivity)?.showAlertNetworkWeak()
        }

        // true shows the network dialog and false hides it; onNetworkChanged posts false once the
        // connection returns.
        viewModel.showDialogCheckNetworkLivaData.observe(viewLifecycleOwner) {
            Logger.tag("[appInfo]").log("Network >>>>>>>>>>>>> showDialogCheckNetwork ")
            if (it) {
                (activity as? MainActivity)?.showDialogCheckNetwork()
            } else {
                (activity as? MainActivity)?.hideDialogNetwork()
            }
        }
    }

    private fun setupRecyclerView() {
        dataBinding.ringtonesRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        dataBinding.ringtonesRv.setHasFixedSize(true)
        // Keeps the existing left, top and right padding and sets the bottom to 70 dp.
        dataBinding.ringtonesRv.setPadding(
            dataBinding.ringtonesRv.paddingLeft,
            dataBinding.ringtonesRv.paddingTop,
            dataBinding.ringtonesRv.paddingRight,
            dp(70f)
        )

        // Every tap stops the current ringtone and hides the bottom player. ArraysUtil.canProceed
        // then decides between posting PlaybackStopEvent and opening the detail screen.
        viewModel.ringtoneAdapter.setOnClickedItem { _, pos, _ ->
            EventBus.getDefault().post(StopRingtoneEvent())
            ringtonePlayerBottomHelper.hide()
            if (!ArraysUtil.canProceed()) {
                EventBus.getDefault().post(PlaybackStopEvent())
            } else {
                processShowInter(pos)
            }
        }
        dataBinding.ringtonesRv.adapter = viewModel.ringtoneAdapter

        viewModel.ringtoneAdapter.setOnDataChanged {
            // Acts only while ringtonesRv is not displayed. A count of 0 sets isUnExpectResult,
            // and that later stops configViewWhenSearched and the clear action from logging
            // trackSearchUnexpected.
            if (!dataBinding.ringtonesRv.isDisplayed) {
                val dataLength = it != 0
                if (!dataLength) {
                    viewModel.ringtoneAdapter.isUnExpectResult = true
                }
                dataBinding.groupEmtyResult.setVisible(it != 0)
                dataBinding.backButton.setVisible(false)
            }
        }

        viewModel.ringtoneAdapter.setGoToTopButton(dataBinding.goToTopBtn)
        viewModel.ringtoneAdapter.setOnScrolledView { _, pos ->
            if ((pos > -5) && (pos < 0)) {
                timerHideBtnGoTop.start()
            }
        }

        (viewModel as SearchRingtoneViewModel).suggestionAdapter.setOnClickedItem { _, item ->
            dataBinding.searchView.updateTextSearch(item)
            // A suggestion with no hashtag falls back to its name.
            hashtag = item.hashtag ?: item.name
            // Only the types hashtag, category and collection pass through; any other value, null
            // included, is searched as a keyword.
            val type = when (item.type) {
                "hashtag" -> "hashtag"
                "category" -> "category"
                "collection" -> "collection"
                else -> "keyword"
            }
            searchRingtones(item, "suggestion", type)
            searchType = "e2_r_download_from_search"
        }
        (viewModel as SearchRingtoneViewModel).suggestionAdapter.onDataChanged = { _, _ ->
            if (!dataBinding.suggestRv.isDisplayed) {
                dataBinding.groupEmtyResult.setVisible(true)
            }
        }
        (viewModel as SearchRingtoneViewModel).suggestionAdapter.setOnScrolled { _, _, _ ->
            dataBinding.searchView.setShowKeyboard(false)
        }
        (viewModel as SearchRingtoneViewModel).suggestionAdapter.onClickNewText = { item, _ ->
            dataBinding.searchView.updateTextSearch(item, false)
            (viewModel as SearchRingtoneViewModel).onTextChanged(item.name)
        }
        dataBinding.suggestRv.setHasFixedSize(true)
        dataBinding.suggestRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        dataBinding.suggestRv.adapter = (viewModel as SearchRingtoneViewModel).suggestionAdapter

        // Any change of scroll state in the suggestion list hides the keyboard.
        dataBinding.suggestRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                super.onScrollStateChanged(rv, newState)
                hiddenKeyboard()
            }
        })
        setUpHidingBottomNavigationViewOnMainActivity(dataBinding.ringtonesRv, viewModel.isLoading)
    }

    /**
     * When another fragment is removed, all rows are redrawn so they match any changes made there.
     * The screen is logged once if needRefresh is set, and the flag is then cleared.
     */
    override fun didRemoveFragment(fragment: Fragment) {
        if (isInitialized()) {
            viewModel.ringtoneAdapter.notifyDataSetChanged()
        }
        if (AppPlaybackControl.getInstance().needRefresh) {
            AnalyticsManager.logScreen("SearchScreen")
            AppPlaybackControl.getInstance().needRefresh = false
        }
    }

    /**
     * Order matters: the adapters and actions are wired before the bottom player exists, but they
     * only reach it from callbacks that run later. The pending search is replayed before the
     * observers are attached.
     */
    override fun init(view: View) {
        super.init(view)
        durationDelayed = 350L

        dataBinding.searchView.setTextChanged(viewModel.textChanged)
        val params: ViewGroup.LayoutParams = dataBinding.appBarLayout.layoutParams
        params.height = getResources().getDimensionPixelOffset(R.dimen.action_bar_default_height_material)

        setupRecyclerView()
        setupActions()

        viewModel.ringtoneAdapter.setRingtonePlayerListener(this)
        ringtonePlayerBottomHelper = RingtonePlayerBottomHelper(dataBinding.viewRingtonePlayer)

        // The public overload is called here; with the binding now ready, it fills the box and
        // runs the search at once.
        textSearch?.let { searchRingtones(it, titleSearch) }

        setupObserver()
        viewModel.getHashTags()
        onClickRingtonePlayerBottom()
        setupSubscribe()
        initRxBus()
    }

    private fun setupSubscribe() {
        hideNativeAdIfNeeded()
    }

    /**
     * Returns true when it has handled the press. With suggestRv hidden, hiddenSearchingView
     * handles it; otherwise after a search the player view is reset and the interstitial path
     * finishes the reset asynchronously.
     */
    override fun onBackPressed(): Boolean {
        if (!isInitialized()) {
            return super.onBackPressed()
        }
        var isDismiss = false
        dataBinding.groupEmtyResult.setVisible(true)
        if (hiddenSearchingView()) {
            isDismiss = true
        } else if (hasSearched) {
            isDismiss = true
            dataBinding.viewRingtonePlayer.root.reset()
            handleShowInterAds()
        }
        return isDismiss
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole life rather than the view's; onNetworkChanged uses
        // only the view model, not the binding.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        // The adapter belongs to the view model and outlives this view, so it is detached before
        // the view is torn down.
        dataBinding.ringtonesRv.adapter = null
        super.onDestroyView()
        AdsBus.unsubscribe("SHOW_OR_HIDE_ADS" + TAG)
        AdsBus.unsubscribe("DISMISS_FRAGMENT_SEARCH")
        timerHideBtnGoTop.cancel()
    }

    @Subscribe
    fun onNetworkChanged(event: NetworkChangedEvent) {
        val statusConnect = event.isConnected
        Logger.tag("[appInfo]").log("Network >>>>>>>>>>>>> onNetworkChanged statusConnect = $statusConnect" + "is Search Result = $hasSearched")
        if (statusConnect) {
            if (hasSearched) {
                viewModel.retrySearchRingtone()
            } else {
                viewModel.retryGetHashtagTrends()
            }
            viewModel.showDialogCheckNetworkLivaData.postValue(false)
        }
    }

    override fun onPause() {
        dataBinding.searchView.setShowKeyboard(false)
        super.onPause()
    }

    override fun onPauseRingtone() {
        ringtonePlayerBottomHelper.pause()
    }

    override fun onPlay(ringtoneModel: RingtoneModel) {
        ringtonePlayerBottomHelper.play(ringtoneModel)
    }

    /**
     * The percent is not passed on; the helper only receives the call.
     */
    override fun onProgress(percent: Int) {
        ringtonePlayerBottomHelper.updateProgress()
    }

    override fun onResume() {
        super.onResume()
        AppPlaybackControl.getInstance().setPlaybackSource(PlaybackSource.SEARCH)
        AppPlaybackControl.getInstance().isSearchShown = true
        AnalyticsManager.logScreen("SearchScreen")
    }

    override fun onResumeRingtone() {
        ringtonePlayerBottomHelper.resume()
    }

    override fun onStartAnim() {
        ringtonePlayerBottomHelper.startAnim()
    }

    /**
     * Only a resume request reaches the adapter; false does nothing here.
     */
    override fun playOrPauseAudio(isResumeAudio: Boolean) {
        if (isResumeAudio) {
            viewModel.ringtoneAdapter.resume()
        }
    }

    /**
     * Converts a list index to a recycler position, waits 1.5 s in viewModelScope, then scrolls
     * that row to the top with offset 0 if the list index is not negative.
     */
    override fun scrollToItemRingPosition(pos: Int) {
        val adapter = dataBinding.ringtonesRv.adapter as? HomeRingtoneAdapter?
        val position = adapter?.getPositionInRecyclerView(pos)
        Logger.tag("[appInfo_SearchRingtoneFragment]").log("position_$position")
        position?.let {
            viewModel.viewModelScope.launch {
                delay(1500)
                if (pos >= 0) {
                    (dataBinding.ringtonesRv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        it,
                        0
                    )
                }
            }
        }
    }


    /**
     * Entry point for searches started from outside. Null or empty text is ignored, and a null
     * title falls back to the text as the hashtag. Before init the values are only stored.
     */
    fun searchRingtones(textSearch: String?, titleSearch: String?) {
        textSearch?.let {
            if (textSearch.isEmpty()) return
            if (isInitialized()) {
                dataBinding.searchView.updateTextSearch(HashTagsRing(name = textSearch, hashtag = titleSearch ?: textSearch))
                searchRingtones(HashTagsRing(name = textSearch, hashtag = titleSearch ?: textSearch))
            } else {
                this.textSearch = textSearch
                this.titleSearch = titleSearch ?: textSearch
            }
        }
    }

    fun checkHasSearched(): Boolean {
        return hasSearched
    }

    /**
     * Clears hasSearched first, then resets the player view and runs the same interstitial path as
     * a back press.
     */
    fun backToStatisticKeyScreen() {
        hasSearched = false
        dataBinding.viewRingtonePlayer.root.reset()
        handleShowInterAds()
    }

    /**
     * Builds one trending-tag label. The model is kept in the view's tag and read back on click.
     */
    private fun buildLabel(model: HashTagsRing, position: Int): TextView {
        return TextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48f))
            text = model.name
            tag = model
            gravity = Gravity.CENTER

            // Takes resource index 1 of flow_layout_background (-1 if missing) and recycles the
            // TypedArray at once.
            val array = this.context.resources.obtainTypedArray(R.array.flow_layout_background)
            setBackgroundResource(array.getResourceId(1, -1))
            array.recycle()

            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)

            setTextColor(ContextCompat.getColor(requireContext(), R.color.text_search_tab))
            setPadding(dp(12f), 0, dp(12f), dp(3f))
            setTypeface(ResourcesCompat.getFont(requireContext(), R.font.roboto_normal), Typeface.NORMAL)

            setOnClickListener {
                val data = tag as HashTagsRing
                dataBinding.searchView.updateTextSearch(data)
                dataBinding.suggestionTV.setVisible(true)
                // The search type is keyword when the tag or name is in viewModel.listHashTag, and
                // collection otherwise.
                searchRingtones(data, "search_trend", if (viewModel.listHashTag.contains(data.hashtag ?: data.name)) "keyword" else "collection")
                hashtag = data.hashtag ?: data.name
                // isTopDown is checked before isNewRing, so a label with both flags counts as
                // top-down.
                if (data.isTopDown) {
                    searchType = "e2_r_download_from_topdown"
                    AnalyticsManager.logEvent("e2_r_top_download_open_from_ST")
                } else if (data.isNewRing) {
                    searchType = "e2_r_download_from_new_ring"
                    AnalyticsManager.logEvent("e2_r_new_ring_open_from_ST")
                } else {
                    searchType = "e2_r_download_from_search_trend"
                    AnalyticsManager.logEvent("e2_r_search_choose_search_trend")
                }
            }
        }
    }

    companion object {
        const val TAG = "SearchRingtoneFragment"
        /**
         * The same lowercase prefix that setupActions looks for to change the stored country code.
         */
        const val KEY_SET_COUNTRY = "set country="
    }
}
