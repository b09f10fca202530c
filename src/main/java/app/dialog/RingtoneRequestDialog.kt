package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.prefs2.AppPreferencesHelper
import app.request.RequestAction
import app.request.RequestRingtoneFlowViewModel
import app.request.SubscriptionOffer
import app.tracking.EventTracker
import app.util.HomeViewModel
import com.raltavo.entertainment.freeringtone.R
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Asks for a ringtone the catalog lacks (the search screen opens it with the searched keyword as
 * the song name). The request goes out through [RequestRingtoneFlowViewModel] when the user has a
 * request credit; the host hears "request.ring.key.result" with "bundle.key.done" when it closes.
 */
class RingtoneRequestDialog : HiltRingtoneRequestDialog<ViewDataBinding>() {

    @Inject
    lateinit var appSession: HomeViewModel

    /** The event tracker (FieldSetterH1.setCallback). */
    @Inject
    lateinit var billing: EventTracker

    @Inject
    lateinit var preferences: AppPreferencesHelper

    private val viewModel: RequestRingtoneFlowViewModel by viewModels()

    private var listener: ThemeCallbacks? = null
    private var resultSent = false

    fun setListener(listener: ThemeCallbacks) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.activity_request_new_ring

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun setupViews() {
        val root = requireView()
        viewModel.reset()
        root.findViewById<EditText>(R.id.edt_name).setText(arguments?.getString(KEY_SEARCH).orEmpty())
        root.findViewById<EditText>(R.id.edt_mail).setText(preferences.userEmailRequest)
        root.findViewById<View>(R.id.btn_submit).setOnClickListener { submit(root) }
        root.findViewById<View>(R.id.btn_back).setOnClickListener { finish(false) }
        lifecycleScope.launch {
            viewModel.eventFlow.collect { action ->
                when (action) {
                    RequestAction.Dismiss -> finish(true)
                    RequestAction.Fetch -> finish(false)
                    else -> Unit
                }
            }
        }
    }

    private fun submit(root: View) {
        val song = root.findViewById<EditText>(R.id.edt_name)
        val singer = root.findViewById<EditText>(R.id.edt_siger).text.toString().trim()
        if (!viewModel.selectSong(song.text.toString().trim(), singer)) {
            song.error = getString(R.string.requestSongNameMissing)
            return
        }
        // A request costs one credit; without one the request is not sent.
        if (viewModel.modeStateFlow.value != SubscriptionOffer.VIP_HAS_CREDIT) {
            finish(false)
            return
        }
        viewModel.decrementRemindCount()
        viewModel.advanceToEmailStep()
        root.findViewById<View>(R.id.btn_submit).isEnabled = false
        root.findViewById<View>(R.id.progress_bar_loading).visibility = View.VISIBLE
        viewModel.submitEmail(root.findViewById<EditText>(R.id.edt_mail).text.toString().trim())
    }

    private fun finish(done: Boolean) {
        if (resultSent) return
        resultSent = true
        viewModel.reportPendingTracking()
        setFragmentResult(RESULT_KEY, bundleOf(KEY_DONE to done))
        if (isAdded) dismissAllowingStateLoss()
    }

    companion object {
        private const val KEY_SEARCH = "key_search"
        const val RESULT_KEY = "request.ring.key.result"
        const val KEY_DONE = "bundle.key.done"

        fun newInstance(keyword: String): RingtoneRequestDialog = RingtoneRequestDialog().apply {
            arguments = bundleOf(KEY_SEARCH to keyword)
        }
    }
}
