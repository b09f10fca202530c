package app.request

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.config2.ConfigManager
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The ringtones the user has requested (opened from the profile's request row): RequestViewModel
 * fetches them through RequestRingUseCase; the screen shows the state of that fetch and, once
 * there are requests, the counts by status and one row per request.
 */
class RequestFragment : Hilt_RequestFragment<ViewDataBinding, RequestViewModel>() {

    @Inject
    lateinit var configManager: ConfigManager<CommonInfo>

    /**
     * An unqualified String, so the component must bind exactly one plain String.
     */
    @Inject
    lateinit var clientSecret: String

    /**
     * Goes through getDefaultViewModelProviderFactory, which the Hilt base wraps with the
     * component's factory.
     */
    private val viewModel: RequestViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.request_list

    // The layout has no data binding: it is inflated as it is.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun initViews() {
        // requireView() throws unless the view exists, so this must run after onCreateView.
        viewModel.showMoodRingtone(requireView())
    }

    override fun initObservers() {
        // The collection is cancelled when the view is destroyed, so render never outlives the
        // view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { render(it) }
        }
    }

    private fun render(state: UiState) {
        val view = view ?: return
        val status = view.findViewById<TextView>(R.id.requestStatus)
        val items = view.findViewById<LinearLayout>(R.id.requestItems)
        // Rows are rebuilt on every state, so any state other than Success leaves the list empty.
        items.removeAllViews()
        status.text = when (state) {
            UiState.Loading -> getString(R.string.request_list_loading)
            UiState.Empty -> getString(R.string.request_list_empty)
            is UiState.Error -> state.message
            is UiState.Success -> {
                state.ringtones.forEach { ringtone ->
                    items.addView(TextView(view.context).apply {
                        text = getString(R.string.request_list_item, ringtone.name, statusText(ringtone.processStatus))
                    })
                }
                // The three counts fill request_list_counts in the order processing, finished,
                // cancelled.
                getString(
                    R.string.request_list_counts, state.statistics.processingCount,
                    state.statistics.finishedCount, state.statistics.cancelCount
                )
            }
        }
    }

    // The request's process status: 0 processing, 1 finished, 2 cancelled.
    private fun statusText(processStatus: Int?): String = getString(
        when (processStatus) {
            // Null and any code outside 0..2 fall through to the unknown status text.
            0 -> R.string.request_status_processing
            1 -> R.string.request_status_finished
            2 -> R.string.request_status_cancelled
            else -> R.string.request_status_unknown
        }
    )
}
