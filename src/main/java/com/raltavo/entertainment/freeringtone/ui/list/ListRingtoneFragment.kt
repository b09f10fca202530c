/*
 * Shows one list of ringtones, either a category, a hashtag search result, a collection, or the
 * user's downloaded or favorite ringtones, chosen by the arguments that newInstance packs and init
 * reads back. init copies those arguments into the fragment and its view model, then builds the
 * header, the RecyclerView and the observers; the view model owns the adapter and loads the data,
 * and the fragment reacts through LiveData, EventBus events and the ads bus. Tapping a row stores
 * the list and position in appSession and opens DetailActivity, in some cases after an
 * interstitial. A bottom player bar mirrors the shared RingtonePlayer through the
 * RingtonePlayerListener callbacks. The lists of three featured categories are cached on
 * RingFeaturedFragment when the view is destroyed and reused on the next open, so the network load
 * is skipped.
 */
package com.raltavo.entertainment.freeringtone.ui.list

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError as AdError
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.audio.RingtonePlayer
import com.raltavo.entertainment.freeringtone.audio.RingtonePlayerBottomHelper
import com.raltavo.entertainment.freeringtone.data.model.CategoryModel
import com.raltavo.entertainment.freeringtone.data.model.CollectionLocalModel
import com.raltavo.entertainment.freeringtone.data.model.HashTagsRing
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.ScreenType
import com.raltavo.entertainment.freeringtone.data.model.SearchType
import com.raltavo.entertainment.freeringtone.data.model.StateDetail
import com.raltavo.entertainment.freeringtone.databinding.FragmentListRingtoneV2Binding
import com.raltavo.entertainment.freeringtone.ui.base.dialog.ProgressDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager as CustomLinearLayoutManager
import com.raltavo.entertainment.freeringtone.ui.details.ringtone.DetailActivity
import com.raltavo.entertainment.freeringtone.ui.dialog.DeleteConfirmDialogFragment
import com.raltavo.entertainment.freeringtone.ui.home.ringtone.HomeRingtoneAdapter
import com.raltavo.entertainment.freeringtone.ui.home.ringtone.RingFeaturedFragment
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.tp.tracking.event.ScreenName
import com.tp.tracking.event.UIType

import dagger.hilt.android.AndroidEntryPoint

import jp.wasabeef.glide.transformations.CropTransformation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import ads.RewardedAdListener2 as AdCallback
import adconfig.AdsEvent as AdVisibilityEvent
import adconfig.ApplovinManager
import analytics.AnalyticsLogger
import analytics.AnalyticsReporter as AnalyticsManager
import bus.AdsBus as live_data_ads
import common.ActionEvent
import debug.DebugTools
import fa.PlaybackSource
import utils.ScreenUtils
import dimens.dpToPx
import events.BackPressEvent
import events.HideDialogNetworkEvent
import events.HideRingtoneBottomEvent
import events.NetworkChangedEvent
import app.event.ItemStateReset as OpenDetailEvent
import events.PlaybackStopEvent
import helper.ArraysUtil
import player.RingtonePlayerListener
import logging.Logger
import control.AppPlaybackControl
import extensions.goneIf as hideIf
import ext.preventDoubleClick

/**
 * Whole-list refreshes with notifyDataSetChanged are used in several places, such as when the ads
 * state changes or another fragment is removed, so the lint warning is suppressed for the class.
 */
@SuppressLint("NotifyDataSetChanged")
@AndroidEntryPoint
class ListRingtoneFragment :
    Hilt_ListRingtoneFragment<FragmentListRingtoneV2Binding, ListRingtoneViewModel>(),
    RingtonePlayerListener {

    /**
     * Assigned in init before onClickRingtonePlayerBottom and the listener callbacks use it, so
     * nothing may call hide, play or the other helper methods before init has run.
     */
    lateinit var ringtonePlayerBottomHelper: RingtonePlayerBottomHelper
    private val binding get() = dataBinding
    override fun getLayoutId(): Int = R.layout.fragment_list_ringtone_v_2

    /**
     * Stays null until init reads it from the arguments; a hashtag search (FROM_DETAIL) never sets
     * it, so every screenType check then falls through to its default branch.
     */
    private var screenType: ScreenType? = null
    private var layoutManager: CustomLinearLayoutManager? = null
    private var isHideTopBar = false
    /**
     * The default is replaced in init by whatever the arguments hold, and the as? cast gives null
     * when the stored value is missing or of another type.
     */
    private var searchType: SearchType? = SearchType.FROM_CATEGORY
    /**
     * Mirrors the isLoadMoreData argument of a hashtag search and is copied to
     * viewModel.isLoadMore, where it governs paging.
     */
    private var isLoadMoreData = true

    /**
     * Returns true when the first visible row index is above 0, that is when the list has been
     * scrolled away from its first row, and false at the top.
     */
    fun checkIsRowTop(): Boolean {
        val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
        val firstCompletelyVisibleItemPosition =
            layoutManager.findFirstVisibleItemPosition()
        return firstCompletelyVisibleItemPosition > 0
    }

    /**
     * The order of the calls below matters: the arguments must fill viewModel.model,
     * collectionModel and screenType before setupAdapter, configView and getCacheList read them,
     * and the adapter must exist before any step that touches viewModel.adapter.
     */
    override fun init(view: View) {
        super.init(view)
        // The guard avoids registering twice when the view is created again while the fragment
        // instance survives; EventBus refuses a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Each branch reads the same keys that newInstance wrote for that search type; the Boolean
        // casts are not safe casts, so those keys must be present for the matching search type.
        arguments?.let { bundle ->
            this.searchType = bundle.getSerializable(SEARCH_TYPE) as? SearchType
            viewModel.searchTypeModel = searchType
            when (searchType) {
                SearchType.FROM_CATEGORY -> {
                    viewModel.model = bundle.getSerializable(TAG) as? CategoryModel
                    screenType = bundle.getSerializable("1") as? ScreenType
                    isHideTopBar = bundle.getSerializable("isHideTopBar") as Boolean
                    viewModel.isPersonalModel = bundle.getSerializable("isPersonalFragment") as Boolean
                }

                SearchType.FROM_DETAIL -> {
                    viewModel.hashTagsRingModel =
                        bundle.getSerializable(HASHTAG_RING) as? HashTagsRing
                    isLoadMoreData = bundle.getSerializable("isLoadMoreData") as Boolean
                    viewModel.isLoadMore = isLoadMoreData
                }

                SearchType.FROM_COLLECTION -> {
                    viewModel.collectionModel =
                        bundle.getSerializable(TAG) as? CollectionLocalModel
                    screenType = bundle.getSerializable("1") as? ScreenType
                    isHideTopBar = bundle.getSerializable("isHideTopBar") as Boolean
                    // Marks the shared playback control as being inside a collection;
                    // onBackPressed sets the flag back to false.
                    AppPlaybackControl.getInstance().isCollection = true
                }

                else -> {}
            }
        }

        binding.imgBackground.hideIf(true)
        // The adapter is created here, inside the view model, and every later use goes through
        // viewModel.adapter, so it outlives this view.
        viewModel.setupAdapter(requireContext(), screenType)
        viewModel.adapter.setRingtonePlayerListener(this)
        ringtonePlayerBottomHelper = RingtonePlayerBottomHelper(binding.viewRingtonePlayer)
        updateFavoritesData()
        configView()
        setupViewHeader()
        setupRecycleView()
        getSavedData()
        setupSubscribe()
        binding.btnBack.setOnClickListener {
            EventBus.getDefault().post(ActionEvent("ON_BACK_PRESS_FRAGMENT"))
            onBackPressed()
        }
        // Each favorite toggle that the view model reports is passed on to notifyDataChanged with
        // the changed ringtone.
        viewModel.favoriteLiveData.observe(
            viewLifecycleOwner
        ) { ringtoneModel: RingtoneModel ->
            this.notifyDataChanged(
                ringtoneModel
            )
        }
        // When the ads state flips to true, every row is rebound so that ad rows can appear or
        // vanish.
        appSession.adsChanged.observe(
            this
        ) { aBoolean: Boolean ->
            if (aBoolean) viewModel.adapter.notifyDataSetChanged()
        }

        // 80 dp of bottom padding keeps the last rows clear of the bottom player bar that overlays
        // the list.
        val paddingBottom: Int = 80f.dpToPx()
        with(binding.recyclerView) {
            setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                paddingBottom
            )
        }
        // Only the download, favorite and category screens send an open event; for every other
        // screen type the name stays empty and nothing is logged.
        var eventName = ""
        when (screenType) {
            ScreenType.DOWNLOAD -> eventName = "e2_open_download_list_ring"
            ScreenType.FAVORITE -> eventName = "e2_open_favorite_list_ring"
            ScreenType.CATEGORY -> eventName = "e2_r_category_open"
            else -> {}
        }
        if (eventName.isNotEmpty())
            AnalyticsLogger.logEvent(eventName)

        hideNativeAdIfNeeded()

        // When a featured list was cached by an earlier visit, it is shown after a 300 ms delay
        // instead of being loaded again; setupRecycleView skips the first network load in the same
        // case.
        if (getCacheList().isNotEmpty()) {
            CoroutineScope(Dispatchers.Main).launch {
                delay(300)
                viewModel.adapter.setData(getCacheList())
            }
            bindViewEmptyData()
        }

        setBackground()

        this.onClickRingtonePlayerBottom()
        // One second after setup an interstitial is preloaded at index 0, but only when none is
        // cached or already loading, so that one can be ready for a later row tap or back press.
        Handler(Looper.getMainLooper()).postDelayed({
            if (adManager.isInterCacheFilled() || adManager.isInterLoading()) {
                Logger.tag("appInfo").d("IntersAdsLoader ---> has InterAds or is loading inter ads")
            } else {
                adManager.loadInterstitialAt(0)
            }
        }, 1000L)
    }

    /**
     * The bottom navigation of the main activity is set to hide while this list scrolls, tied to
     * the view model's loading state.
     */
    override fun initDelayed() {
        super.initDelayed()
        setUpHidingBottomNavigationViewOnMainActivity(
            recyclerView = binding.recyclerView,
            needsHide = viewModel.isLoading
        )
    }

    /**
     * The ads-bus subscription finishes the back navigation that onBackPressed starts through
     * ApplovinManager, which is passed the same "ListRingtoneFragment" tag; it calls the base
     * onBackPressed directly, so the ad logic in this class is not run again.
     */
    private fun setupSubscribe() {
        live_data_ads.subscribe(
            "SHOW_OR_HIDE_ADSListRingtoneFragment",
            AdVisibilityEvent::class
        ) { event: AdVisibilityEvent ->
            if (event.tag == "ListRingtoneFragment") {
                super.onBackPressed()
            }
        }
        // Both LiveData signals are passed to MainActivity dialogs; the Boolean value is ignored,
        // and nothing happens when the host is not a MainActivity.
        viewModel.showDialogCheckNetworkLivaData.observe(
            viewLifecycleOwner
        ) { aBoolean: Boolean? ->
            val main =
                activity as? MainActivity
            main?.showDialogCheckNetwork()
        }
        viewModel.showMessageLivaData.observe(
            viewLifecycleOwner
        ) { aBoolean: Boolean? ->
            val main =
                activity as? MainActivity
            main?.showAlertNetworkWeak()
        }
    }

    /**
     * Returning false when the list is embedded as a personal tab keeps the base class from
     * showing its progress dialog.
     */
    override fun handleLoading(config: ProgressDialogFragment.LoadingConfig): Boolean {
        if (viewModel.isPersonalModel) {
            return false
        }
        return super.handleLoading(config)
    }

    /**
     * Returns true when the call was used, either by scrolling up from a row below the first or
     * when the view is not yet initialized, and false when the list is already at the top, so the
     * caller can do its own default action.
     */
    private fun scrollToTop(): Boolean {
        if (!isInitialized()) return true
        val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
        val firstCompletelyVisibleItemPosition =
            layoutManager.findFirstVisibleItemPosition()
        if (firstCompletelyVisibleItemPosition > 0) {
            binding.recyclerView.smoothScrollToPosition(0)
            return true
        }
        return false
    }

    fun scrollToTopList(): Boolean {
        return scrollToTop()
    }

    /**
     * Only the premium screen whose category id is "10006" has its own empty text, which is shown
     * when the adapter holds no rows.
     */
    private fun bindViewEmptyData() {
        if (screenType == ScreenType.PREMIUM) {
            if (viewModel.model?.id == "10006") {
                binding.txtEmptyPremium.hideIf(viewModel.adapter.listData.isNotEmpty())
            }
        }
    }

    /**
     * The header is hidden for the favorite and download lists and when the host asks for no top
     * bar; the background image is loaded either way, though then into a hidden view.
     */
    private fun configView() {
        if (screenType == ScreenType.FAVORITE || screenType == ScreenType.DOWNLOAD || isHideTopBar) {
            changeVisibility(binding.btnBack, View.GONE)
            changeVisibility(binding.txtTitle, View.GONE)
            changeVisibility(binding.txtDescription, View.GONE)
            changeVisibility(binding.imgBackground, View.GONE)
            binding.listRingtoneMotion.background = null
        }

        // For a category the background comes from a bundled drawable when the model has one,
        // otherwise from a remote image with the thumbnail URL as the fallback.
        if (screenType != ScreenType.COLLECTION) {
            val resId = viewModel.model?.getResId()
            if (resId != null) {
                // The bundled image is center-cropped to the full screen width and a height of 250
                // dp, for example 1080 px by 250 dp on a phone 1080 px wide.
                val requestOptions = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontTransform()
                    .transform(
                        CropTransformation(
                            ScreenUtils.getDisplayMetrics().widthPixels,
                            250f.dpToPx(),
                            CropTransformation.CropType.CENTER
                        )
                    )
                Glide.with(binding.imgBackground)
                    .load(resId)
                    .apply(requestOptions)
                    .into(binding.imgBackground)
            } else {
                val requestManager = Glide.with(this)
                requestManager
                    .load(viewModel.model?.toRingtoneCategoryDetail())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerCrop()
                    .error(
                        requestManager
                            .load(viewModel.model?.toRingtoneCategoryThumbUrl())
                    )
                    .into(binding.imgBackground)
            }

            // A hashtag search has no category model, so the title falls back to the hashtag text.
            if (searchType == SearchType.FROM_DETAIL) {
                binding.txtTitle.text = viewModel.hashTagsRingModel?.hashtag
            } else {
                binding.txtTitle.text = viewModel.model?.name
            }
        } else {
            val requestManager = Glide.with(this)
            requestManager
                .load(viewModel.collectionModel?.toRingtoneCollectionThumbUrl())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .error(
                    requestManager
                        .load(viewModel.collectionModel?.toRingtoneCollectionThumbUrl())
                )
                .listener(object : RequestListener<Drawable> {
                    // Returning false lets Glide still place the image into imgBackground; the
                    // callback only hides the description once an image has loaded.
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Hide the description once the collection image is shown
                        changeVisibility(binding.txtDescription, View.GONE)
                        return false
                    }
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean = false
                })
                .into(binding.imgBackground)

            binding.txtTitle.text = viewModel.collectionModel?.name
        }
    }

    /**
     * The description text and its styling depend on the screen type; the styled branches run only
     * when the screen is not a plain category and the debug tools are off.
     */
    private fun setupViewHeader() {
        if (searchType == SearchType.FROM_DETAIL) {
            binding.txtDescription.text = viewModel.hashTagsRingModel?.hashtag
        } else {
            // The collection name is used first, but any screen that is not a collection
            // overwrites it with the category name in the next step.
            var name = viewModel.collectionModel?.name
                ?: viewModel.model?.name

            if (screenType != ScreenType.COLLECTION) {
                name = viewModel.model?.name
            }
            binding.txtDescription.text = name
        }

        if (screenType != ScreenType.CATEGORY && !DebugTools.isEnabled()) {
            if (screenType == ScreenType.PREMIUM) {
                // The padding values are raw pixels, not dp, so the text's inset differs with
                // screen density.
                binding.txtDescription.setPadding(150, 0, 150, 0)
                binding.txtDescription.setGravity(Gravity.CENTER)
                binding.txtDescription.letterSpacing = 0.4f
                binding.txtDescription.typeface =
                    ResourcesCompat.getFont(requireContext(), R.font.utm_bebas)
                binding.txtDescription.setOutlineColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.orange_08
                    )
                )
                binding.txtDescription.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.white
                    )
                )
            }

            if (screenType == ScreenType.NEWRINGTONE) {
                binding.txtDescription.setPadding(100, 0, 280, 0)
                binding.txtDescription.setGravity(Gravity.START)
                binding.txtDescription.isAllCaps = false
                binding.txtDescription.setTypeface(
                    ResourcesCompat.getFont(
                        requireContext(),
                        R.font.utm_bebas
                    ), Typeface.BOLD_ITALIC
                )
                binding.txtDescription.setOutlineColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.blue_01
                    )
                )
                binding.txtDescription.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.blue_01
                    )
                )
            }
            if (screenType == ScreenType.TOP_DOWN) {
                binding.txtDescription.setPadding(100, 0, 280, 0)
                binding.txtDescription.setGravity(Gravity.START)
                binding.txtDescription.isAllCaps = false
                binding.txtDescription.setTypeface(
                    ResourcesCompat.getFont(
                        requireContext(),
                        R.font.utm_bebas
                    ), Typeface.BOLD_ITALIC
                )
                binding.txtDescription.setOutlineColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.green_10
                    )
                )
                binding.txtDescription.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.green_10
                    )
                )
            }

            if (screenType == ScreenType.TRENDING) {
                binding.txtDescription.setPadding(150, 0, 150, 0)
                binding.txtDescription.setTextSize(34f)
                binding.txtDescription.setGravity(Gravity.CENTER)
                binding.txtDescription.isAllCaps = false
                binding.txtDescription.typeface =
                    ResourcesCompat.getFont(requireContext(), R.font.hnbmk)
                binding.txtDescription.setOutlineWidth(3, 0.2f)
                binding.txtDescription.setOutlineColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.ring_red
                    )
                )
                binding.txtDescription.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.primary_02
                    )
                )
            }
        }
    }

    /**
     * The parent of the view must be a MotionLayout, or the cast throws. Each constraint set keeps
     * its own visibility for the view, so the value is written into every set and applied; setting
     * it on the view alone would be lost when the layout applies a set again.
     */
    private fun changeVisibility(view: View, visibility: Int) {
        val container = view.parent as MotionLayout
        val constraintSetIds = container.constraintSetIds
        for (constraintSetId in constraintSetIds) {
            val constraintSet = container.getConstraintSet(constraintSetId)
            constraintSet?.setVisibility(view.id, visibility)
            constraintSet?.applyTo(container)
        }
    }

    /**
     * Wires the empty-state views and starts loading for the two local lists; other screen types
     * are loaded from setupRecycleView instead.
     */
    private fun getSavedData() {
        viewModel.onEmptyList.observe(
            viewLifecycleOwner
        ) { isEmpty: Boolean ->
            val message = if (screenType == ScreenType.DOWNLOAD) {
                resources.getString(R.string.noDownloadedRingtone)
            } else {
                resources.getString(R.string.noFavoriteRingtone)
            }
            binding.tvEmpty.text = message
            // On the favorites screen the empty view also requires the adapter to hold no rows, so
            // a true signal from the view model does not hide rows that are still displayed.
            val showEmpty = if (screenType == ScreenType.FAVORITE) {
                isEmpty && viewModel.adapter.listData.isEmpty()
            } else {
                isEmpty
            }
            binding.emptyLayout.visibility = if (showEmpty) View.VISIBLE else View.GONE
            // The click listener is set again on each emission, replacing the previous one; the
            // button only navigates back.
            binding.btnResearch.setOnClickListener { onBackPressed() }
        }

        viewModel.onPremiumDataEmpty.observe(
            viewLifecycleOwner
        ) { isEmpty: Boolean ->
            if (isEmpty) bindViewEmptyData()
        }

        when (screenType) {
            ScreenType.DOWNLOAD -> {
                // Row animation is switched off for the downloaded and favorite lists before they
                // load.
                viewModel.adapter.setAnimation(false)
                viewModel.getDownloadedRingtone()
            }

            ScreenType.FAVORITE -> {
                viewModel.adapter.setAnimation(false)
                viewModel.getFavoriteRingtone()
            }

            else -> {}
        }
    }

    /**
     * Sets up the list, its click handling, the first load and the adapter callbacks;
     * setScreenType is called first so the adapter knows the screen type when it binds rows.
     */
    private fun setupRecycleView() {
        viewModel.adapter.setScreenType(screenType)
        val recyclerView = binding.recyclerView
        recyclerView.setHasFixedSize(true)
        layoutManager = CustomLinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = viewModel.adapter

        // Only the category, featured and premium lists get the floating go-to-top button.
        if (screenType == ScreenType.CATEGORY || screenType == ScreenType.TRENDING
            || screenType == ScreenType.NEWRINGTONE || screenType == ScreenType.TOP_DOWN ||
            screenType == ScreenType.PREMIUM
        ) {
            viewModel.adapter.setGoToTopButton(binding.goToTopBtn)
        }

        // The position the adapter passes is a RecyclerView position; it is converted to a
        // data-list position before the detail screen is opened.
        viewModel.adapter.setOnClickedItem { viewItem: View, position: Int, _: RingtoneModel ->
            ringtonePlayerBottomHelper.hide()
            Logger.tag("appInfo")
                .d("DevCode: screenType " + screenType.toString() + "")
            // When ArraysUtil.canProceed() refuses the tap, playback is stopped instead of opening
            // the detail screen.
            if (ArraysUtil.canProceed()) {
                viewItem.preventDoubleClick()

                // The source event name follows the category id, for example id "10003" gives
                // "e2_r_download_from_topdown"; a collection leaves it empty.
                var fromScreen = ""
                if (screenType != ScreenType.COLLECTION) {
                    when (viewModel.model?.id) {
                        "10002" -> fromScreen = "e2_r_download_from_new_ring"
                        "10003" -> fromScreen = "e2_r_download_from_topdown"
                        "10004" -> fromScreen = "e2_r_download_from_search_trend"
                        else -> fromScreen = "e2_r_download_from_category"
                    }
                }

                val newPostionAdapter =
                    viewModel.adapter.getPositionInListData(position)
                // Downloaded and favorite rows open the detail screen directly, and every other
                // screen goes through processShowInter.
                if (screenType == ScreenType.FAVORITE || screenType == ScreenType.DOWNLOAD) {
                    processOpenDetail(newPostionAdapter, fromScreen)
                } else {
                    var uiType = UIType.HOME
                    if (searchType == SearchType.FROM_CATEGORY) {
                        // For a category search the ad placement comes from the category id, or
                        // from its hashtag when the id is null, for example "10002" gives
                        // NEWRINGTONE and any unlisted id gives CATEGORY; other search types map
                        // the screen type instead.
                        val adType = (viewModel.model?.id ?: viewModel.model?.hashtag)
                        uiType = when (adType.toString()) {
                            "10002" -> UIType.NEWRINGTONE
                            "10003" -> UIType.TOPDOWN
                            "10004" -> UIType.TRENDS
                            "10006" -> UIType.PREMIUM
                            else -> UIType.CATEGORY
                        }
                    } else {
                        uiType = when (screenType) {
                            ScreenType.CATEGORY -> UIType.CATEGORY
                            ScreenType.COLLECTION -> UIType.COLLECTION
                            ScreenType.PREMIUM -> UIType.COLLECTION
                            ScreenType.TRENDING -> UIType.TRENDS
                            ScreenType.TOP_DOWN -> UIType.TOPDOWN
                            ScreenType.NEWRINGTONE -> UIType.NEWRINGTONE
                            else -> UIType.HOME
                        }
                    }
                    Logger.tag("appInfo")
                        .d(("DevCode: screenType " + screenType.toString()) + ", " + ("uiType " + uiType.toString()) + ", " + ("fromScreen " + fromScreen) + ", " + ("searchType " + searchType.toString()))

                    processShowInter(newPostionAdapter, fromScreen, uiType)
                }
            } else {
                EventBus.getDefault().post(PlaybackStopEvent())
            }
        }

        // The first page is requested only when no cached featured list was found; init shows the
        // cached list in that case.
        if (getCacheList().isEmpty()) {
            viewModel.loadListRingtone(true)
        }

        // The adapter reports favorites, paging and deletes through this callback; onLoadMore asks
        // the view model for the next page.
        viewModel.adapter.callback = object : HomeRingtoneAdapter.RingtoneActionCallback {
            override fun onRingtoneSelected(ringtone: RingtoneModel) {
                viewModel.updateFavoriteRingtone(ringtone)
            }

            override fun onPlayRequested(ringtone: RingtoneModel) {
            }

            override fun onLoadMore() {
                viewModel.loadListRingtone()
            }

            // Deleting asks for confirmation first; after removal the downloaded list is loaded
            // again, so this action assumes the download screen.
            override fun onDeleteRingtone(ringtone: RingtoneModel) {
                DeleteConfirmDialogFragment.showDialog(
                    childFragmentManager,
                    getString(R.string.delete_ringtone)
                ) {
                    // The row's download state is cleared, then the downloaded list is read again
                    viewModel.removeRingtone(ringtone) { viewModel.getDownloadedRingtone() }
                }
            }
        }
    }

    /**
     * Copies the current rows into the shared featured list whose id matches, clearing it first so
     * old entries don't stay; other ids and collections are not cached.
     */
    private fun setCacheList(listHot: List<RingtoneModel>) {
        if (screenType != ScreenType.COLLECTION) {
            when (viewModel.model?.id) {
                "10002" -> {
                    RingFeaturedFragment.cacheTopNew.clear()
                    RingFeaturedFragment.cacheTopNew.addAll(listHot)
                }

                "10003" -> {
                    RingFeaturedFragment.cacheTopDown.clear()
                    RingFeaturedFragment.cacheTopDown.addAll(listHot)
                }

                "10004" -> {
                    RingFeaturedFragment.cacheTopTrend.clear()
                    RingFeaturedFragment.cacheTopTrend.addAll(listHot)
                }
            }
        }
    }

    /**
     * Returns the cached list for the ids "10002", "10003" and "10004", which map to the new,
     * top-down and trend caches, and an empty list for any other id, a null model or a collection.
     */
    private fun getCacheList(): List<RingtoneModel> {
        return if (screenType != ScreenType.COLLECTION) {
            when (viewModel.model?.id) {
                "10002" -> RingFeaturedFragment.cacheTopNew
                "10003" -> RingFeaturedFragment.cacheTopDown
                "10004" -> RingFeaturedFragment.cacheTopTrend
                else -> emptyList()
            }
        } else {
            emptyList()
        }
    }

    /**
     * Clears both appSession flags before going back, so the next list screen again goes through
     * the interstitial path in onBackPressed.
     */
    private fun handleBackPressed() {
        appSession.first = false
        appSession.second = false
        super.onBackPressed()
    }

    /**
     * Downloads and favorites go back at once. Other screens go back directly only when both
     * appSession flags are set; otherwise an interstitial is shown and the actual back happens
     * from an ad callback or the ads-bus subscription, not from this return value.
     */
    override fun onBackPressed(): Boolean {
        AppPlaybackControl.getInstance().isCollection = false
        EventBus.getDefault().post(BackPressEvent(true))
        if (screenType == ScreenType.DOWNLOAD || screenType == ScreenType.FAVORITE) {
            return super.onBackPressed()
        } else {
            if (ApplovinManager.isEnabled()) {
                if (appSession.first && appSession.second) {
                    handleBackPressed()
                    return true
                }
                // With ApplovinManager enabled, the back completes in the subscription from
                // setupSubscribe, which listens for the same "ListRingtoneFragment" tag.
                return ApplovinManager.showInterstitial(requireActivity(), UIType.LIST, "ListRingtoneFragment")
            } else {
                // The placement follows the screen type, for example a collection or premium list
                // uses BACK_COLLECTION and a category uses BACK_CATEGORY.
                var adType = UIType.LIST
                adType = when (screenType) {
                    ScreenType.CATEGORY -> UIType.BACK_CATEGORY
                    ScreenType.COLLECTION -> UIType.BACK_COLLECTION
                    ScreenType.PREMIUM -> UIType.BACK_COLLECTION
                    ScreenType.TRENDING -> UIType.TRENDS
                    ScreenType.TOP_DOWN -> UIType.TOPDOWN
                    ScreenType.NEWRINGTONE -> UIType.NEWRINGTONE
                    else -> UIType.LIST
                }

                if (appSession.first && appSession.second) {
                    handleBackPressed()
                    return true
                }

                // show inter ads
                Logger.tag("appInfo")
                    .d("DevCode backPressed screenType " + screenType.toString() + "")
                adManager.showInterstitial(
                    requireActivity(), adType,
                    object : AdCallback() {
                        // The flag ensures that only one of the close, failure and impression
                        // callbacks performs the back; when several fire, the later ones return
                        // early.
                        private var isBackHandled = false

                        private fun handleBackOnce() {
                            if (isBackHandled) return
                            isBackHandled = true
                            handleBackPressed()
                        }

                        override fun onAdClosed() {
                            handleBackOnce()
                        }

                        override fun onAdFailedToShow(error: AdError) {
                            handleBackOnce()
                        }

                        // The back runs as soon as the ad records an impression, so the fragment
                        // is already gone by the time the ad is closed.
                        override fun onAdImpression() {
                            handleBackOnce()
                        }
                    })
                // False means the back has not been completed yet; it finishes later in the ad
                // callback.
                return false
            }
        }
    }

    /**
     * The bus key is "SHOW_OR_HIDE_ADS" followed by the collection or category name; onDestroyView
     * unsubscribes the same key, so both places must build it the same way.
     */
    private fun hideNativeAdIfNeeded() {
        val source =
            if (screenType != ScreenType.COLLECTION) viewModel.model?.name else viewModel.collectionModel?.name
        live_data_ads.subscribe(
            "SHOW_OR_HIDE_ADS" + source,
            AdVisibilityEvent::class
        ) { event: AdVisibilityEvent ->
            if (event.type == 2) {
                // Event type 2 toggles the banner rows, shown when code is 3.
                val bannerRingtone: Boolean = event.code == 3
                viewModel.adapter
                    .showOrHideAd(bannerRingtone)
            }
        }
    }

    /**
     * Exits when the fragment is detached or the position is negative, otherwise opens the detail
     * screen; the placement argument is passed in but not read here.
     */
    private fun processShowInter(position: Int, fromScreen: String, uiType: UIType) {
        if (activity == null || position < 0) return
        processOpenDetail(position, fromScreen)
    }

    /**
     * A position of -1, as indexOf returns when a ringtone is not in the list, is ignored. The
     * whole list, the position, the screen type (CATEGORY when null) and the source name travel to
     * DetailActivity through appSession, not through intent extras.
     */
    private fun processOpenDetail(position: Int, fromScreen: String) {
        if (position < 0) return
        hiddenKeyboard()
        appSession.stateDetail = StateDetail(
            viewModel.adapter.listData,
            position,
            screenType ?: ScreenType.CATEGORY,
            fromScreen
        )
        val intent = Intent(requireActivity(), DetailActivity::class.java)
        startActivity(intent)
    }

    override fun scrollToItemRingPosition(position: Int) {
        scrollToItemRingPositionFocus(position)
    }

    /**
     * Converts a data position to its RecyclerView position, which can differ from it in this
     * adapter, then smooth-scrolls so that the row snaps to the top.
     */
    fun scrollToItemRingPositionFocus(position: Int) {
        val recyclerView = binding.recyclerView
        val listAdapte = recyclerView.adapter as? HomeRingtoneAdapter
        if (listAdapte != null) {
            val newPosition = listAdapte.getPositionInRecyclerView(position)
            viewModel.viewModelScope.launch {
                smoothSnapToPosition(binding.recyclerView, newPosition)
            }
        }
    }

    /**
     * The position is used as a RecyclerView position without conversion, and nothing happens when
     * the list is already at its first row.
     */
    fun scrollToPosition(positionSelected: Int) {
        if (!isInitialized()) return
        val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
        val firstCompletelyVisibleItemPosition =
            layoutManager.findFirstVisibleItemPosition()
        if (firstCompletelyVisibleItemPosition > 0) {
            smoothSnapToPosition(binding.recyclerView, positionSelected)
        }
    }

    /**
     * Hides the bar and stops the shared player; both boolean arguments are passed to stop as they
     * are.
     */
    fun handleStopRingtone() {
        ringtonePlayerBottomHelper.hide()
        RingtonePlayer.getInstance().stop(false, true)
    }

    /**
     * Asks the view model to drop rows that are no longer favorites; it is skipped before the view
     * exists.
     */
    fun refreshFavoriteList() {
        if (!isInitialized()) return
        viewModel.checkUnFavoriteData()
    }

    /**
     * Only a play request is acted on, by resuming the adapter's playback; a pause request does
     * nothing here.
     */
    override fun playOrPauseAudio(isPlay: Boolean) {
        if (isInitialized() && isPlay) {
            viewModel.adapter.resume()
        }
    }

    /**
     * The bar text and pause icon are set directly after the helper starts, so the bar shows the
     * name and pause state at once.
     */
    override fun onPlay(ringtoneModel: RingtoneModel) {
        ringtonePlayerBottomHelper.play(ringtoneModel)
        binding.viewRingtonePlayer.txtNameRingtone.text = ringtoneModel.name
        binding.viewRingtonePlayer.imgPlayPause.setImageResource(R.drawable.ic_pause_rounded)
    }

    override fun onProgress(progress: Int) {
        ringtonePlayerBottomHelper.updateProgress()
    }

    override fun onResumeRingtone() {
        ringtonePlayerBottomHelper.resume()
    }

    override fun onPauseRingtone() {
        ringtonePlayerBottomHelper.pause()
    }

    override fun onStartAnim() {
        ringtonePlayerBottomHelper.startAnim()
    }

    /**
     * Each resume observes single-row changes again, marks the list as visible to the playback
     * control, sets the playback source and logs the screen.
     */
    override fun onResume() {
        super.onResume()
        observerDataChanged {
            viewModel.adapter.updateRingtoneData(it as? RingtoneModel)
        }
        AppPlaybackControl.getInstance().isListScreenVisible = true
        updateLocalScreen()
        recordFirebase()
        recordEventGotoScreen()
    }

    /**
     * Category screens log how many rows were seen before teardown; the shared player is stopped
     * and the session tags are cleared so that the next screen starts fresh.
     */
    override fun onDestroy() {
        if (screenType == ScreenType.CATEGORY) {
            AnalyticsLogger.logEvent(
                "e2_r_scroll_category",
                Pair("count", viewModel.adapter.totalWallSeen.toString())
            )
        }

        RingtonePlayer.getInstance().stop(false, true)
        AppPlaybackControl.getInstance().toneNameCategory = null
        appSession.screenTagId = null
        EventBus.getDefault().unregister(this)

        super.onDestroy()
    }

    /**
     * The adapter is detached before the view goes away because it lives in the view model and
     * outlives this RecyclerView; its rows are then saved to the featured cache for the next
     * visit.
     */
    override fun onDestroyView() {
        binding.recyclerView.adapter = null
        super.onDestroyView()
        setCacheList(viewModel.adapter.listData)

        if (screenType == ScreenType.COLLECTION) {
            live_data_ads.unsubscribe("SHOW_OR_HIDE_ADS" + viewModel.collectionModel?.name)
        } else {
            live_data_ads.unsubscribe("SHOW_OR_HIDE_ADS" + viewModel.model?.name)
        }
        // Leaving the list returns the playback source to HOME and clears the category tag that
        // updateLocalScreen set.
        AppPlaybackControl.getInstance().setPlaybackSource(PlaybackSource.HOME)
        AppPlaybackControl.getInstance().tagIdUuid = null
    }

    @Subscribe
    fun onHideDialogCheckNetworkEvent(event: HideDialogNetworkEvent) {
        (activity as? MainActivity)?.hideDialogNetwork()
    }

    /**
     * When the network returns, the view model retries its last load; a disconnect is ignored
     * here.
     */
    @Subscribe
    fun onNetworkChanged(event: NetworkChangedEvent) {
        if (event.isConnected) {
            Logger.tag("appInfo").d("Call retry data ListRingtoneFragment")
            viewModel.retryLoadDataNetworkConnected()
        }
    }

    /**
     * The bar's click opens the detail screen for the ringtone that was playing, after stopping
     * it, and the close button stops the adapter's playback.
     */
    private fun onClickRingtonePlayerBottom() {
        ringtonePlayerBottomHelper.setupListeners()
        ringtonePlayerBottomHelper.onClickPlayer = {
            var nameScreenToFirebase = ""
            if (screenType != ScreenType.COLLECTION) {
                when (viewModel.model?.id) {
                    "10002" -> nameScreenToFirebase = "e2_r_download_from_new_ring"
                    "10003" -> nameScreenToFirebase = "e2_r_download_from_topdown"
                    "10004" -> nameScreenToFirebase = "e2_r_download_from_search_trend"
                    else -> nameScreenToFirebase = "e2_r_download_from_category"
                }
            } else {
                nameScreenToFirebase = "COLLECTION"
            }
            EventBus.getDefault().post(OpenDetailEvent())
            handleStopRingtone()
            val currentModel = RingtonePlayer.getInstance().currentRingtone
            if (currentModel != null) {

                // When the playing ringtone is not in this list, indexOf gives -1 and
                // processOpenDetail returns without opening anything.
                val position =
                    viewModel.adapter.listData.indexOf(currentModel)
                processOpenDetail(
                    position, nameScreenToFirebase
                )
            }
        }
        ringtonePlayerBottomHelper.onClickClose = {
            viewModel.adapter.stop()
        }
    }

    /**
     * Called when another fragment is removed above this one; all rows are rebound, and the screen
     * is logged again once when the shared control flags a return from another screen.
     */
    override fun didRemoveFragment(fragment: Fragment) {
        if (isInitialized()) viewModel.adapter.notifyDataSetChanged()
        if (AppPlaybackControl.getInstance().isGotoScreen) {
            recordFirebase()
            AppPlaybackControl.getInstance().isGotoScreen = false
        }
    }

    private fun setBackground() {
        if (screenType == ScreenType.FAVORITE) {
            binding.rootView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Logs a screen name for each list type; downloads, favorites and a null screen type log
     * nothing.
     */
    private fun recordFirebase() {
        when (screenType) {
            ScreenType.CATEGORY -> AnalyticsManager.logScreen("CategoryScreen")

            ScreenType.COLLECTION -> AnalyticsManager.logScreen("CollectionScreen")

            ScreenType.PREMIUM -> AnalyticsManager.logScreen("PremiumScreen")

            ScreenType.TRENDING -> AnalyticsManager.logScreen("TopTrendScreen")

            ScreenType.TOP_DOWN -> AnalyticsManager.logScreen("TopDownScreen")

            ScreenType.NEWRINGTONE -> AnalyticsManager.logScreen("TopNewScreen")

            else -> {}
        }
    }

    /**
     * Downloads and favorites are never recorded, and a pending skip flag is consumed to suppress
     * one recording. A non-empty category tone name is sent as the hashtag with no group id;
     * otherwise the screen tag id is sent as the group.
     */
    private fun recordEventGotoScreen() {
        if (appSession.screenName == ScreenName.DOWNLOAD || appSession.screenName == ScreenName.FAVORITE) {
            return
        }
        if (appSession.isSkipRecordScreen) {
            appSession.isSkipRecordScreen = false
            return
        }
        val screenId =
            if (AppPlaybackControl.getInstance().toneNameCategory != null && AppPlaybackControl.getInstance().toneNameCategory!!.isNotEmpty()) null else appSession.screenTagId.toString()
        eventTrackingManager.trackGoToScreen(
            appSession.screenName.value,
            groupCategory = screenId,
            hashTagName = AppPlaybackControl.getInstance().toneNameCategory
        )
    }

    @Subscribe
    fun hideRingtoneBottom(event: HideRingtoneBottomEvent) {
        ringtonePlayerBottomHelper.hide()
    }

    /**
     * The sticky subscription also receives an ActionEvent posted before this fragment registered;
     * removing it afterwards keeps it from being delivered again on a later registration. The back
     * button above posts the same message, so favorites are reloaded on every such back.
     */
    @Subscribe(sticky = true)
    fun onMessageEvent(event: ActionEvent) {
        if (event.message == "ON_BACK_PRESS_FRAGMENT") {
            updateFavoritesData()
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Tells the shared playback control which list is playing; a category also stores its id as
     * the tag, or an empty string when the model is null.
     */
    private fun updateLocalScreen() {
        when (screenType) {
            ScreenType.DOWNLOAD -> AppPlaybackControl.getInstance()
                .setPlaybackSource(PlaybackSource.DOWNLOADED)

            ScreenType.FAVORITE -> AppPlaybackControl.getInstance()
                .setPlaybackSource(PlaybackSource.FAVORITE)

            ScreenType.CATEGORY -> {
                AppPlaybackControl.getInstance()
                    .setPlaybackSource(PlaybackSource.CATEGORY)
                AppPlaybackControl.getInstance()
                    .tagIdUuid = viewModel.model?.id ?: ""
            }

            ScreenType.COLLECTION -> AppPlaybackControl.getInstance()
                .setPlaybackSource(PlaybackSource.COLLECTION)

            ScreenType.PREMIUM -> AppPlaybackControl.getInstance()
                .setPlaybackSource(PlaybackSource.PREMIUM)

            ScreenType.TRENDING -> AppPlaybackControl.getInstance()
                .setPlaybackSource(PlaybackSource.TREND)

            ScreenType.TOP_DOWN -> AppPlaybackControl.getInstance()
                .setPlaybackSource(PlaybackSource.HOT100)

            ScreenType.NEWRINGTONE -> AppPlaybackControl.getInstance()
                .setPlaybackSource(PlaybackSource.NEW)

            else -> {}
        }
    }

    /**
     * SNAP_TO_START lines the target row's top up with the top of the list; any failure while
     * starting the scroll is logged and ignored.
     */
    private fun smoothSnapToPosition(
        recyclerView: RecyclerView,
        position: Int,
        snapMode: Int = LinearSmoothScroller.SNAP_TO_START
    ) {
        try {
            val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {
                override fun getVerticalSnapPreference(): Int = snapMode
                override fun getHorizontalSnapPreference(): Int = snapMode
            }
            smoothScroller.targetPosition = position
            recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
        } catch (e: Exception) {
            Logger.tag("[appInfo_ListRingtoneFragment]").e("FAILED TO SMOOTH SCROLL: ${e.message}")
        }
    }

    /**
     * The favorite states are read on the IO dispatcher and the adapter is updated back in the
     * view model's scope, which runs on the main thread.
     */
    private fun updateFavoritesData(): Job = viewModel.viewModelScope.launch {
        val favorites = async(Dispatchers.IO) {
            viewModel.getStatusFavoriteRingtone()
        }.await()
        viewModel.adapter.updateFavoritesRingtoneData(favorites)
    }

    fun isHideTopBar() = isHideTopBar

    fun setHideTopBar(isHideTopBar: Boolean) {
        this.isHideTopBar = isHideTopBar
    }

    fun isLoadMoreData() = isLoadMoreData

    fun setLoadMoreData(isLoadMoreData: Boolean) {
        this.isLoadMoreData = isLoadMoreData
    }

    /**
     * The key strings must match what init reads; TAG is used both as this fragment's tag and as
     * the bundle key of the category or collection model.
     */
    companion object {
        const val TAG = "ListRingtoneFragment"
        const val SEARCH_TYPE = "SearchType"
        const val HASHTAG_RING = "HashTagRing"

        /**
         * Builds the argument bundle for one of three search types; only the keys of the chosen
         * type are written, and init reads exactly those.
         */
        fun newInstance(
            category: CategoryModel? = null,
            collection: CollectionLocalModel? = null,
            screenType: ScreenType = ScreenType.CATEGORY,
            searchType: SearchType = SearchType.FROM_CATEGORY,
            isHideTopBar: Boolean = false,
            isPersonal: Boolean = false,
            isLoadMore: Boolean = true
        ): ListRingtoneFragment {
            val fragment = ListRingtoneFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(SEARCH_TYPE, searchType)
                when (searchType) {
                    SearchType.FROM_CATEGORY -> {
                        putSerializable(TAG, category)
                        putSerializable("1", screenType)
                        putSerializable("isHideTopBar", isHideTopBar)
                        putSerializable("isPersonalFragment", isPersonal)
                    }

                    SearchType.FROM_DETAIL -> {
                        // For a hashtag search the hashtag key is written with null, so the view
                        // model gets no hashtag model from these arguments.
                        putSerializable(HASHTAG_RING, null)
                        putSerializable("isLoadMoreData", isLoadMore)
                    }
                    SearchType.FROM_COLLECTION -> {
                        putSerializable(TAG, collection)
                        putSerializable("1", screenType)
                        putSerializable("isHideTopBar", isHideTopBar)
                    }
                }
            }
            return fragment
        }

    }
}
