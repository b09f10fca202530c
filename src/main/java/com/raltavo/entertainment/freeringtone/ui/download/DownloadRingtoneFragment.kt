/*
 * Shows the downloaded ringtones in a RecyclerView driven by the view model's adapter, and mirrors
 * the adapter's playback callbacks in a bottom player bar. init wires the parts in a fixed order:
 * EventBus registration, then adapter setup, the bottom helper, the list and finally the load of
 * downloaded items. Item taps and the bottom bar's open button both store a StateDetail in
 * appSession before starting DetailActivity. Ad visibility arrives over AdsBus on a key built from
 * the model name, and onDestroyView unsubscribes that same key.
 */
package com.raltavo.entertainment.freeringtone.ui.download

import adconfig.AdsEvent as AdVisibilityEvent
import analytics.AnalyticsLogger
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import bus.AdsBus
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.audio.RingtonePlayer
import com.raltavo.entertainment.freeringtone.audio.RingtonePlayerBottomHelper
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.ScreenType
import com.raltavo.entertainment.freeringtone.data.model.StateDetail
import com.raltavo.entertainment.freeringtone.databinding.FragmentListRingtoneV2Binding
import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragmentBinding
import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragmentBinding as BaseFragment
import com.raltavo.entertainment.freeringtone.ui.base.dialog.ProgressDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager as CustomLinearLayoutManager
import com.raltavo.entertainment.freeringtone.ui.details.ringtone.DetailActivity
import com.raltavo.entertainment.freeringtone.ui.dialog.DeleteConfirmDialogFragment
import com.raltavo.entertainment.freeringtone.ui.home.ringtone.HomeRingtoneAdapter
import dagger.hilt.android.AndroidEntryPoint
import app.util.DeviceInfo2 as DimenUtils
import events.BackPressEvent
import event.DefaultCloseEvent
import events.RepeatCloseEvent
import events.StopRingtoneEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import player.RingtonePlayerListener
import common.ActionEvent
import control.AppPlaybackControl
import com.raltavo.entertainment.freeringtone.MainApplication
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber
import app.util.ViewUtils

@AndroidEntryPoint
@SuppressLint("NotifyDataSetChanged")
class DownloadRingtoneFragment :
    BaseFragmentBinding<FragmentListRingtoneV2Binding, DownloadRingtoneViewModel>(), RingtonePlayerListener {
    @JvmField
    var callbackDestroy: (() -> Unit)? = null
    /**
     * Chooses the close event posted in onDestroyView: RepeatCloseEvent when true,
     * DefaultCloseEvent otherwise.
     */
    var repeatOpen = false

    /**
     * Created in init; the player callbacks and handleStopRingtone use it, so a call before init
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var ringtonePlayerBottomHelper: RingtonePlayerBottomHelper

    override fun getLayoutId(): Int = R.layout.fragment_list_ringtone_v_2

    /**
     * Passed to the adapter and to StateDetail, and it picks the ad key, the background and the
     * analytics tag below.
     */
    private var screenType: ScreenType = ScreenType.DOWNLOAD
    private var layoutManager: CustomLinearLayoutManager? = null

    /**
     * The isInitialized guard keeps a child removal that happens before setup from touching the
     * adapter.
     */
    override fun didRemoveFragment(child: Fragment) {
        if (!isInitialized()) return
        viewModel.adapter.notifyDataSetChanged()
    }

    override fun init(view: View) {
        super.init(view)
        // EventBus throws if the same subscriber registers twice, so registration only happens
        // when it is missing.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        arguments?.let {
        }
        ViewUtils.loadBackground(dataBinding.imgBackground, true)
        // Must run before any use of viewModel.adapter, which includes the listener on the next
        // line and setupRecycleView.
        viewModel.setupAdapter(requireContext(), screenType)
        viewModel.adapter.setRingtonePlayerListener(this)

        ringtonePlayerBottomHelper = RingtonePlayerBottomHelper(dataBinding.viewRingtonePlayer)
        updateFavoritesData()

        configView()
        setupViewHeader()
        setupRecycleView()
        getSavedData()
        setupSubscribe()

        dataBinding.btnBack.setOnClickListener {
            // onMessageEvent in this class also receives this event and refreshes favorites before
            // the back press runs.
            EventBus.getDefault().post(ActionEvent("ON_BACK_PRESS_FRAGMENT"))
            onBackPressed()
        }

        viewModel.favoriteLiveData.observe(viewLifecycleOwner) {
            notifyDataChanged(it)
        }
        // Observed with the fragment as owner, not viewLifecycleOwner, so the observer stays
        // active across view recreation until the fragment is destroyed.
        MainApplication.getInstance().homeViewModel.refreshLiveData.observe(this) {
            if (it) {
                viewModel.adapter.notifyDataSetChanged()
            }
        }
        dataBinding.recyclerView.updatePadding(bottom = DimenUtils.dpToPx(80f))
        if ("e2_open_download_list_ring".isNotEmpty()) {
            AnalyticsLogger.logEvent("e2_open_download_list_ring")
        }
        hideNativeAdIfNeeded()
        setBackground()

        onClickRingtonePlayerBottom()
    }

    private fun onClickRingtonePlayerBottom() {
        ringtonePlayerBottomHelper.setupClick()
        // Stops all playback first, then reads currentRingtone from the shared player; when it is
        // null nothing opens, otherwise its index comes from indexOf on listData.
        ringtonePlayerBottomHelper.onClickOpen = {
            EventBus.getDefault().post(StopRingtoneEvent())
            handleStopRingtone()
            if (RingtonePlayer.instance == null) RingtonePlayer.instance = RingtonePlayer()
            RingtonePlayer.instance!!.currentRingtone?.let { ringtone ->
                val position = viewModel.adapter.listData.indexOf(ringtone)
                processOpenDetail(position)
            }
        }

        ringtonePlayerBottomHelper.onClickStop = {
            viewModel.adapter.stop()
        }
    }

    private fun processOpenDetail(position: Int) {
        // The detail screen gets its list through appSession rather than Intent extras, so
        // stateDetail must be set before startActivity.
        appSession.stateDetail = StateDetail(viewModel.adapter.listData, position, ScreenType.DOWNLOAD, "DOWNLOAD")
        startActivity(Intent(requireActivity(), DetailActivity::class.java))
    }

    private fun hideNativeAdIfNeeded() {
        // With a null name, Kotlin string concatenation gives the key "SHOW_OR_HIDE_ADSnull";
        // onDestroyView builds the key the same way so the unsubscribe matches.
        val sourceName =
            if (screenType == ScreenType.COLLECTION) viewModel.collectionModel?.name
            else viewModel.model?.name

        AdsBus.subscribe("SHOW_OR_HIDE_ADS" + sourceName, AdVisibilityEvent::class) {
            // Only events with type 2 are handled; code 3 shows the ad row and any other
            // code hides it.
            if (it.type == 2) {
                viewModel.adapter.showOrHideAd(it.code == 3)
            }
        }
    }

    /**
     * Only FAVORITE clears the background; every other screen type keeps the image loaded in init.
     */
    private fun setBackground() {
        when (screenType) {
            ScreenType.FAVORITE -> {
                dataBinding.rootView.setBackgroundColor(Color.TRANSPARENT)
            }

            else -> {
            }
        }
    }

    /**
     * Both empty views start hidden; after that, tvEmptyDownload follows onEmptyList.
     */
    private fun configView() {
        dataBinding.emptyLayout.visibility = View.GONE
        dataBinding.tvEmptyDownload.visibility = View.GONE
    }

    private fun getSavedData() {
        viewModel.onEmptyList.observe(viewLifecycleOwner) {
            dataBinding.tvEmptyDownload.isVisible = it
        }

        // Row animation is switched off before the downloaded list is requested.
        viewModel.adapter.setAnimation(false)
        viewModel.getDownloadedRingtone()
    }

    private fun setupSubscribe() {
        // When the event tag matches TAG this calls super.onBackPressed directly, skipping this
        // class's override, so no BackPressEvent is posted and callbackDestroy is not run.
        AdsBus.subscribe("SHOW_OR_HIDE_ADSDownloadRingtoneFragment", AdVisibilityEvent::class) {
            if (it.tag == TAG) {
                super.onBackPressed()
            }
        }
    }

    private fun setupViewHeader() {
        dataBinding.txtTitle.text = getString(R.string.title_old_download)
        dataBinding.txtDescription.text = getString(R.string.title_old_download)
    }

    private fun setupRecycleView() {
        viewModel.adapter.setScreenType(screenType)
        dataBinding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = CustomLinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false).also {
                this@DownloadRingtoneFragment.layoutManager = it
            }
            adapter = viewModel.adapter
        }
        // The bottom bar is hidden on every tap, even when the index maps to no list position.
        viewModel.adapter.setOnClickedItem { view, index, _ ->
            ringtonePlayerBottomHelper.hide()
            val position = viewModel.adapter.getPositionInListData(index)
            // For DOWNLOAD with model id "10003" the tag is "e2_r_download_from_topdown"; a null
            // model or an unlisted id falls through to "e2_r_download_from_category".
            val where = when (screenType) {
                ScreenType.COLLECTION -> ""
                else -> when (viewModel.model?.id) {
                    "10002" -> "e2_r_download_from_new_ring"
                    "10003" -> "e2_r_download_from_topdown"
                    "10004" -> "e2_r_download_from_search_trend"
                    else -> "e2_r_download_from_category"
                }
            }
            // A negative position from getPositionInListData means the tap ignores the detail
            // screen.
            if (position >= 0) {
                hiddenKeyboard()
                ViewUtils.preventDoubleClick(view)
                appSession.stateDetail = StateDetail(
                    viewModel.adapter.listData,
                    position,
                    screenType,
                    where
                )
                val intent =  Intent(requireActivity(),  DetailActivity::class.java)
                startActivity(intent)
            }
        }

        // Play requests do nothing here; selecting a ringtone toggles its favorite state, and
        // delete asks for confirmation first.
        viewModel.adapter.callback = object : HomeRingtoneAdapter.RingtoneActionCallback {
            override fun onPlayRequested(ringtone: RingtoneModel) {
            }

            override fun onRingtoneSelected(ringtone: RingtoneModel) {
                viewModel.updateFavoriteRingtone(ringtone)
            }

            override fun onRingtoneSelectedNoop() {}

            override fun onDeleteRingtone(ringtone: RingtoneModel) {
                DeleteConfirmDialogFragment.showDialog(childFragmentManager, getString(R.string.msg_delete_fave) ) {
                    // The list is reloaded only after removal completes, so onEmptyList reflects
                    // the removal.
                    viewModel.removeRingtone(ringtone) { viewModel.getDownloadedRingtone() }
                }
            }

        }
    }

    /**
     * Start Smooth / Snap Scrolling using Linear Smooth Scroller
     * @param rv: RecyclerView
     * @param position: item position to smooth/snap to
     * @param snapMode: Snap to the start or end of the viewport.
     * [androidx.recyclerview.widget.LinearSmoothScroller.SNAP_TO_START] by default
     */
    private fun smoothSnapToPosition(rv: RecyclerView, position: Int, snapMode: Int = LinearSmoothScroller.SNAP_TO_START) {
        // Any failure while starting the scroll is only logged, and the list stays where it is.
        try {
            val smoothScroller = object : LinearSmoothScroller(rv.context) {
                // The snap mode is applied to both axes; the vertical one is what applies to this
                // vertical list.
                override fun getVerticalSnapPreference(): Int = snapMode
                override fun getHorizontalSnapPreference(): Int = snapMode
            }
            smoothScroller.targetPosition = position
            rv.layoutManager?.startSmoothScroll(smoothScroller)
        } catch(e: Exception) {
            Timber.tag("[appInfo_DownloadRingtoneFragment]").d(
                "FAILED TO SMOOTH SCROLL: ${e.localizedMessage}"
            )
        }
    }

    fun refreshFavoriteList() {
        if (!isInitialized()) return
        viewModel.checkUnFavoriteData()
    }

    fun scrollToItemRingPositionFocus(rId: Int) {
        val adapter = dataBinding.recyclerView.adapter as? HomeRingtoneAdapter
        if (adapter != null) {
            // The index is resolved now, but the scroll happens 1500 ms later in viewModelScope.
            val idx = adapter.getPositionInRecyclerView(rId)
            viewModel.viewModelScope.launch {
                delay(1500)
                if (rId >= 0) {
                    val manager = (dataBinding.recyclerView.layoutManager as LinearLayoutManager)
                    // An offset of 0 places the item's top edge at the top of the list.
                    manager.scrollToPositionWithOffset(idx, 0)
                }
            }
        }
    }

    override fun scrollToItemRingPosition(id: Int) {
        scrollToItemRingPositionFocus(id)
    }

    override fun initDelayed() {
        super.initDelayed()
        // Passes the list and the loading state so the main activity can hide its bottom
        // navigation while scrolling.
        setUpHidingBottomNavigationViewOnMainActivity(dataBinding.recyclerView, viewModel.isLoading)
    }

    override fun onProgress(currentPosition: Int) {
        ringtonePlayerBottomHelper.updateProgress()
    }

    override fun onPlay(ringtone: RingtoneModel) {
        ringtonePlayerBottomHelper.play(ringtone)
        dataBinding.viewRingtonePlayer.txtNameRingtone.text = ringtone.name
        dataBinding.viewRingtonePlayer.imgPlayPause.setImageResource(R.drawable.ic_pause_v2)
    }

    override fun onPauseRingtone() {
        ringtonePlayerBottomHelper.pause()
    }

    override fun onResumeRingtone() {
        ringtonePlayerBottomHelper.resume()
    }

    override fun onStartAnim() {
        ringtonePlayerBottomHelper.startAnim()
    }

    override fun playOrPauseAudio(isPlay: Boolean) {
        if (!isInitialized()) return
        // Only true has an effect here; false leaves playback as it is.
        if (isPlay)
            viewModel.adapter.resume()
    }

    /**
     * Returns true when it starts a scroll or the view is not set up, and false when the first
     * visible item is 0 or none is visible (-1); for example, first visible 5 scrolls smoothly to
     * 0 and returns true.
     */
    private fun scrollToTop(): Boolean{
        if (!isInitialized()) return true
        val linearLayoutManager = dataBinding.recyclerView.layoutManager
                as androidx.recyclerview.widget.LinearLayoutManager
        val pos = linearLayoutManager.findFirstVisibleItemPosition()

        return if (pos > 0) {
            dataBinding.recyclerView.smoothScrollToPosition(0)
            true
        } else {
            false
        }
    }

    override fun onBackPressed(): Boolean {
        // Order: clear the showing flag, post BackPressEvent(true), run callbackDestroy, then let
        // the base class handle the back press.
        AppPlaybackControl.getInstance().isShowing = false
        EventBus.getDefault().post(BackPressEvent(true))
        callbackDestroy?.invoke()
        return super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Registered on each resume; a changed item that is not a RingtoneModel reaches the
        // adapter as null.
        observerDataChanged {
            viewModel.adapter.updateRingtoneData(it as? RingtoneModel)
        }
    }

    /**
     * Because the subscription is sticky, an ActionEvent posted before registration is delivered
     * when register runs, and removing it after handling stops it from being delivered again.
     */
    @Subscribe(sticky = true)
    fun onMessageEvent(event: ActionEvent) {
        when(event.message) {
            "ON_BACK_PRESS_FRAGMENT" -> {
                updateFavoritesData()
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun handleLoading(config: ProgressDialogFragment.LoadingConfig): Boolean {
        // Personal models return false so the base loading dialog is not shown.
        return if (viewModel.isPersonalModel) false else super.handleLoading(config)
    }

    fun handleStopRingtone() {
        ringtonePlayerBottomHelper.hide()
        // The shared player is created if missing so the stop call always has an instance.
        if (RingtonePlayer.instance == null) {
            RingtonePlayer.instance = RingtonePlayer()
        }
        RingtonePlayer.instance!!.stop(false, true)
    }

    override fun onDestroyView() {
        // The adapter is owned by the view model and outlives the view, so it is detached before
        // the view is torn down.
        dataBinding.recyclerView.adapter = null
        super.onDestroyView()
        //remove sub native
        val sourceName =
            if (screenType == ScreenType.COLLECTION) viewModel.collectionModel?.name
            else viewModel.model?.name
        AdsBus.unsubscribe("SHOW_OR_HIDE_ADS" + sourceName)

        // Posted after super.onDestroyView, once the ad subscription is gone.
        if (repeatOpen) {
            EventBus.getDefault().post(RepeatCloseEvent())
        } else {
            EventBus.getDefault().post(DefaultCloseEvent())
        }
    }

    override fun onDestroy() {
        // Stops playback and clears the shared listeners before unregistering from EventBus.
        if (RingtonePlayer.instance == null) {
            RingtonePlayer.instance = RingtonePlayer()
        }
        RingtonePlayer.instance!!.stop(false, true)
        AppPlaybackControl.getInstance().listener = null
        appSession.listener = null
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun updateFavoritesData(): Job {
        return viewModel.viewModelScope.launch {
            // Favorite status is read on the IO dispatcher, and the adapter is updated back on
            // viewModelScope's main dispatcher; the returned Job is not used by callers here.
            val favorites = async(Dispatchers.IO) {
                viewModel.getStatusFavoriteRingtone()
            }.await()

            viewModel.adapter.updateFavoritesRingtoneData(favorites)
        }
    }

    companion object {
        /**
         * Matched against AdsBus event tags in setupSubscribe.
         */
        const val TAG = "DownloadRingtoneFragment"
    }
}
