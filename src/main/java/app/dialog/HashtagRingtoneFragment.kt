/*
 * Shows a full-screen dialog listing the ringtones for one hashtag. newInstance packs the hashtag
 * name and key into the arguments; onViewCreated reads them, logs the screen view, stores the key
 * on the injected session, sets the title, asks the view model to load ringtones and then observes
 * the results and the loading state. Loaded lists reach the adapter after a short delay, and a
 * jump-to-top button follows scroll direction and depth. Between onCreate and onDestroy the
 * fragment is registered on EventBus, so a non-empty HashtagDetailEvent closes it; onDestroy also
 * releases the adapter and stops the player.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audiofocus.RingtonePlayer
import app.binding2.HeaderListBinding
import app.collection.RingtoneAdapter
import app.res.LayoutIds
import app.tracking.EventTracker
import app.util.AppLog
import app.util.HomeViewModel
import app.util.hide
import app.util.setOnSafeClickListener
import app.util.show
import ads.MonitoringEventLogger
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.ui.detail.DetailViewModel
import com.tp.tracking.event.ScreenName
import com.tp.tracking.event.UIType
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.state.HashtagDetailEvent
import kotlin.math.abs

@AndroidEntryPoint
class HashtagRingtoneFragment : HiltHashtagRingtoneFragment<HeaderListBinding>() {

    @Inject
    lateinit var ringtonePlayer: RingtonePlayer

    @Inject
    lateinit var eventTrackingManager: EventTracker

    @Inject
    lateinit var appSession: HomeViewModel

    private lateinit var ringtoneAdapter: RingtoneAdapter

    private val viewModel: DetailViewModel by viewModels()

    override fun getLayoutId() = LayoutIds.header_list

    override fun setupViews() {
        val uiType = UIType.LIST_IN_HASHTAG
        // The same list type goes on the session and into the adapter.
        appSession.uiType = uiType
        ringtoneAdapter = RingtoneAdapter(
            viewModel, ringtonePlayer, appSession, uiType, billingManagerBase, "list_in_hashtag"
        )
        binding.recyclerList.adapter = ringtoneAdapter

        binding.primaryImage.setOnSafeClickListener(::onCloseClick)
        binding.root.setOnSafeClickListener(::onRootClick)
        setUpScrollListener()

        binding.secondaryImage.setOnSafeClickListener(::onJumpTopClick)

        // Both are cleared here; onViewCreated sets them to the hashtag key.
        appSession.selectedTag = ""
        appSession.moodName = ""
    }

    private fun setUpScrollListener() {
        // This handler and onJumpTopClick both scroll the list to position 0.
        binding.secondaryImage.setOnSafeClickListener(::smoothScrollToTop)
        binding.recyclerList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Small moves are ignored, so dy = -6 leaves the button as it is.
                if (binding.recyclerList.layoutManager !is LinearLayoutManager || abs(dy) < 10) return

                val layoutManager = binding.recyclerList.layoutManager
                val linearLayoutManager = layoutManager as? LinearLayoutManager ?: return
                val firstVisible = linearLayoutManager.findFirstVisibleItemPosition()

                val isScrollingUp = dy > 0
                // The button shows only while dy is negative and the first visible row is past 10.
                // For example, dy = -25 with row 14 first shows it, while dy = 30 or row 8 first
                // hides it.
                val shouldShow = !isScrollingUp && firstVisible > 10

                // The visibility checks keep show and hide from running again on every scroll
                // event.
                if (shouldShow && binding.secondaryImage.visibility != View.VISIBLE) {
                    binding.secondaryImage.show()
                } else if (!shouldShow && binding.secondaryImage.visibility == View.VISIBLE) {
                    binding.secondaryImage.hide()
                }
            }
        })
    }

    private fun smoothScrollToTop(view: View) {
        binding.recyclerList.smoothScrollToPosition(0)
    }

    private fun setUpObservers() {
        viewModel.hashTagRingtonesLiveData.observe(viewLifecycleOwner, ::submitRingtones)
        viewModel.loadingLiveData.observe(viewLifecycleOwner, ::updateLoadingState)
    }

    private fun submitRingtones(ringtones: List<Ringtone>?) {
        lifecycleScope.launch {
            // The list is submitted 300 ms after it arrives. A null list makes the !! below throw.
            delay(300L)
            ringtoneAdapter.submitList(ringtones!!)
        }
    }

    private fun updateLoadingState(isLoading: Boolean) {
        AppLog.logInfo("RT2430 >>>>>>>>>>>>> loadingSingleLiveEvent = $isLoading")
        // GONE rather than INVISIBLE, so the bar takes no space while hidden.
        binding.loadingBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onRootClick(view: View) {
        dismiss()
    }

    private fun onJumpTopClick(view: View) {
        binding.recyclerList.smoothScrollToPosition(0)
    }

    @Subscribe
    fun onClickListHashtagDetail(event: HashtagDetailEvent) {
        // Events with an empty list are ignored, and any non-empty one closes this dialog.
        if (event.listRingtone.isEmpty()) return
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts until the matching unregister in onDestroy, so events arrive even
        // while the view is not shown.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ringtoneAdapter.release()
        ringtonePlayer.stopPlayer(false)
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        // The dialog window is stretched to the whole screen with the fullscreen flag set each
        // time the fragment starts.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments fall back to empty strings. The key drives loading, tracking and the
        // session, while the name is only the title.
        val hashTagKey = arguments?.getString(KEY_HASH_TAG_KEY) ?: ""
        val hashTagName = arguments?.getString(KEY_HASH_TAG_NAME) ?: ""
        // The key, not the display name, is passed as hashTagName.
        eventTrackingManager.trackGoToScreen(ScreenName.LIST_IN_HASHTAG.value, hashTagName = hashTagKey)

        MonitoringEventLogger.recordScreen(
            ScreenName.LIST_IN_HASHTAG.value,
            hashTagKey
        )

        appSession.selectedTag = hashTagKey
        appSession.moodName = hashTagKey

        binding.titleText.text = hashTagName
        viewModel.getRingtoneByHashTag(hashTagKey)
        // Observers are attached after the load request. LiveData still hands them its latest
        // value once the view lifecycle is active.
        setUpObservers()
    }

    companion object {
        private const val KEY_HASH_TAG_NAME = "hash_tag_name"
        private const val KEY_HASH_TAG_KEY = "hash_tag_key"

        /**
         * Both strings travel in the arguments Bundle, so onViewCreated can read them back with
         * the keys above.
         */
        fun newInstance(hashTagName: String, hashTagKey: String): HashtagRingtoneFragment {
            val fragment = HashtagRingtoneFragment()
            val args = Bundle().apply {
                putString(KEY_HASH_TAG_NAME, hashTagName)
                putString(KEY_HASH_TAG_KEY, hashTagKey)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
