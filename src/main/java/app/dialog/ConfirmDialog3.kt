/*
 * Shows a one-button confirmation dialog and publishes the result on the default EventBus as a
 * FeedbackState with dialogRateEventId 2 when the fragment is destroyed. Tapping firstText is the
 * only path that sets confirmed, so any other way of closing posts isOk false.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.binding2.TripleTextBinding
import app.res.LayoutIds
import app.state.FeedbackState
import org.greenrobot.eventbus.EventBus

class ConfirmDialog3 : BaseDialogFragment() {

    private lateinit var binding: TripleTextBinding

    private var confirmed = false
    /**
     * Being false keeps isCancelOnTouchOutside false, so an outside touch does not close the
     * dialog.
     */
    private var cancelable = false
    // The TripleTextBinding layout (LayoutIds.dialogConfirm is ConfirmFragment's InfoBinding layout).
    private var layoutRes = com.raltavo.entertainment.freeringtone.R.layout.constraint_text
    private var fullScreen = true

    private fun setupViews() {
        binding.firstText.setOnClickListener(::onConfirmClicked)
    }

    private fun onConfirmClicked(view: View) {
        confirmed = true
        // Unlike dismiss, dismissAllowingStateLoss does not throw when the host state is already
        // saved.
        dismissAllowingStateLoss()
    }

    override fun isCancelOnTouchOutside(): Boolean {
        return cancelable
    }

    override fun getLayoutRes(): Int {
        return layoutRes
    }

    override fun shouldUseAnimations(): Boolean {
        return fullScreen
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            getLayoutRes(), container,
            false
        )
        return binding.root
    }

    override fun onDestroy() {
        // Posted on every destroy, before super.onDestroy, with whatever confirmed holds at that
        // moment.
        EventBus.getDefault()
            .post(
                FeedbackState(
                    dialogRateEventId = 2,
                    isOk = confirmed
                )
            )
        super.onDestroy()
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }
}
