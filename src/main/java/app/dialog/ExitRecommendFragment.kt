/*
 * Shows an exit prompt listing at most four apps from HomeViewModel.apps. Picking an app flags
 * itemsLoaded and dismisses; confirm passes true to resultCallback without dismissing; later
 * simply dismisses. It tracks "exit" events: NOK when the list is empty at setup, and OK on
 * destroy when apps were offered and none was picked.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.adapter.RecentItemsAdapter
import app.binding2.ListBinding
import app.res.LayoutIds
import app.tracking.EventTracker
import app.util.HomeViewModel
import com.tp.tracking.event.StatusType
import javax.inject.Inject

class ExitRecommendFragment : HiltFragmentBase() {

    var resultCallback: ((Boolean) -> Unit)? = null

    private lateinit var binding: ListBinding
    /**
     * Stays false in this class, so isCancelOnTouchOutside returns false.
     */
    private var exitShown = false
    private var layoutRes: Int = LayoutIds.dialogExitRecommend
    private var swipeEnabled: Boolean = true
    @Inject lateinit var eventTrackingManager: EventTracker
    @Inject lateinit var appSessionMng: HomeViewModel

    private var itemsLoaded = false

    override fun isCancelOnTouchOutside() = exitShown
    override fun getLayoutRes() = layoutRes
    override fun shouldUseAnimations() = swipeEnabled


    private fun onItemsLoaded() {
        itemsLoaded = true
        dismissAllowingStateLoss()
    }

    private fun populateItems() {
        if(appSessionMng.apps.isNotEmpty()){
            val fullList = appSessionMng.apps
            // With six apps, for example, only the first four are shown; subList returns a view
            // backed by the original list.
            val limitedList = if (fullList.size > 4) {
                fullList.subList(0, 4)
            } else {
                fullList
            }
            val adapter = RecentItemsAdapter(limitedList).apply {
                // An item click sets itemsLoaded before dismissing, which stops onDestroy from
                // reporting OK.
                setOnItemClick { onItemsLoaded() }
            }
            binding.itemList.adapter = adapter
        }else{
            eventTrackingManager.trackMoreApp("exit", StatusType.NOK,"none")
        }

    }

    private fun bindClickListeners() {
        binding.subtitleText.setOnClickListener(::onConfirmClicked)
        binding.titleText.setOnClickListener(::onLaterClicked)
    }

    private fun onConfirmClicked(view: View) {
        // Does not dismiss; closing is left to whoever handles the callback.
        resultCallback?.invoke(true)
    }

    private fun onLaterClicked(view: View) {
        dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding must exist before onViewCreated, because populateItems and
        // bindClickListeners read it there.
        binding = DataBindingUtil.inflate(inflater, getLayoutRes(), container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Report the exit when apps were offered and none was picked
        if(appSessionMng.apps.isNotEmpty() && !itemsLoaded) {
            eventTrackingManager.trackMoreApp(
                "exit", StatusType.OK,"none"
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateItems()
        bindClickListeners()
    }

}
