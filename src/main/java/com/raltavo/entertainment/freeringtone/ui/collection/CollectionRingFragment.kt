/*
 * Shows the ringtone collection as a two-column grid whose adapter and loading live in
 * CollectionViewModel, so the list survives view recreation. On init it either asks the view model
 * to load categories or, when the shared static cache already holds them, refills the adapter from
 * the cache just before the first draw. Tapping a collection logs an analytics event and opens a
 * ListRingtoneFragment on top of this one. Resume and the public scroll helpers smooth-scroll back
 * to the first row.
 */
package com.raltavo.entertainment.freeringtone.ui.collection

import analytics.AnalyticsReporter
import app.util.DeviceInfo2
import android.view.View
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.CategoryModel
import com.raltavo.entertainment.freeringtone.data.model.ScreenType
import com.raltavo.entertainment.freeringtone.databinding.FragmentCollectionRingBinding
import com.raltavo.entertainment.freeringtone.ui.custom.ItemDecorationRecyclerView
import com.raltavo.entertainment.freeringtone.ui.list.ListRingtoneFragment
import utils.FragmentUtils

class CollectionRingFragment :
    Hilt_CollectionRingFragment<FragmentCollectionRingBinding, CollectionViewModel>() {
    private lateinit var layoutManager: GridLayoutManager
    override fun getLayoutId(): Int = R.layout.fragment_collection_ring

    override fun initDelayed() {
        val targetView = dataBinding.recyclerView
        setUpHidingBottomNavigationViewOnMainActivity(targetView, viewModel.isLoading)
    }

    override fun init(view: View) {
        super.init(view)
        setupRecyclerView()
        // An empty cache means no load has finished yet, so a network request is made; otherwise
        // the cached list is reused without a request.
        if (CollectionViewModel.cachedList.isEmpty()) {
            viewModel.getRingtoneData()
        } else {
            // reuse the list loaded earlier once the view is laid out
            OneShotPreDrawListener.add(view) {
                viewModel.adapter.setData(CollectionViewModel.cachedList)
            }
        }
        viewModel.adapter.loadAds()
    }

    fun scrollToTop(): Boolean {
        // Before the fragment is initialized there is no list to scroll, yet true is still
        // returned.
        if (!isInitialized()) return true
        // GridLayoutManager extends LinearLayoutManager, so this cast holds for the grid set in
        // setupRecyclerView.
        val layoutManager = dataBinding.recyclerView.layoutManager as LinearLayoutManager
        val position = layoutManager.findFirstVisibleItemPosition()
        // An empty list yields -1 and the first row yields 0, so both return false without
        // scrolling.
        return if (position > 0) {
            dataBinding.recyclerView.smoothScrollToPosition(0)
            true
        } else false
    }

    fun checkIsRowTop(): Boolean {
        val layoutManager = dataBinding.recyclerView.layoutManager as LinearLayoutManager
        val position = layoutManager.findFirstVisibleItemPosition()
        // True when the first visible row is below the top, e.g. position 3, and false at position
        // 0.
        return position > 0
    }

    private fun setupRecyclerView() {
        // Gives the adapter its Glide request manager before the adapter is attached.
        viewModel.setup(this)
        layoutManager = GridLayoutManager(requireContext(), 2)
        dataBinding.recyclerView.layoutManager = layoutManager
        dataBinding.recyclerView.setHasFixedSize(true)
        // The 12 dp spacing is converted to pixels, and the adapter gets the same margin as the
        // decoration.
        val itemView = ItemDecorationRecyclerView(DeviceInfo2.dpToPx(12f))
        viewModel.adapter.setMarginItem(itemView.marginItem)
        dataBinding.recyclerView.addItemDecoration(itemView)
        viewModel.adapter.setOnClickedItem { _, _, data ->
            logClickedCollection(data)
            val listRingFragment = ListRingtoneFragment.newInstance(data, screenType = ScreenType.CATEGORY)
            FragmentUtils.addFragment(
                host = this,
                fragment = listRingFragment,
                tag = "ListRingtoneFragment"
            )
        }
        dataBinding.recyclerView.adapter = viewModel.adapter
    }

    override fun onBackPressed(): Boolean {
        FragmentUtils.popFragment(this)
        return true
    }

    override fun onDestroyView() {
        // The adapter belongs to the view model and outlives this view, so detaching it drops its
        // hold on the destroyed RecyclerView.
        dataBinding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        scrollToTop()
    }
    fun scrollToTopList(): Boolean = scrollToTop()

    companion object {
        const val TAG: String = "CollectionRingFragment"
        const val SEARCH_TYPE = "SearchType"
    }

    private fun logClickedCollection(data: CategoryModel) {
        // Three fixed category ids get their own event name, e.g. "10003" logs the top-download
        // event; any other id logs the generic category event.
        val event = when (data.id) {
            "10002" -> "e2_r_new_ring_open_from_RC"
            "10003" -> "e2_r_top_download_open_from_RC"
            "10004" -> "e2_r_open_trending"
            else -> "e2_r_category_open"
        }
        AnalyticsReporter.logEvent(event)
        AnalyticsReporter.logScreen(ScreenType.CATE_LIST.name)
    }
}
