/*
 * Shows a feedback dialog whose base-class hooks return false for outside taps and back press,
 * leaving its two buttons as the intended way out. One button builds an email intent for a fixed
 * recipient, tied to a single mail app's package, and shows a toast if launching fails. The other
 * runs the close callback passed to newInstance. Both buttons then dismiss the dialog.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import app.databinding.CardBinding
import app.res.LayoutIds
import app.res.StringIds

class FeedbackFragment : BaseDialogFragment() {

    private lateinit var binding: CardBinding
    private var onCloseListener: (() -> Unit)? = null

    companion object {
        fun newInstance(
            onCloseAction: (() -> Unit)? = { }
        ): FeedbackFragment {
            return FeedbackFragment().apply {
                setOnCloseListener(onCloseAction)
            }
        }
    }

    // BaseDialogFragment implementation
    override fun isCancelOnTouchOutside(): Boolean = false
    override fun getLayoutRes(): Int = LayoutIds.dialogFeedback
    override fun shouldUseAnimations(): Boolean = true

    override fun isBackPressAllowed(): Boolean = false

    fun setOnCloseListener(listener: (() -> Unit)?) {
        onCloseListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, getLayoutRes(), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    @SuppressLint("IntentReset")
    private fun sendFeedbackEmail() {
        val intent = Intent(Intent.ACTION_SEND)
        // message/rfc822 is the MIME type for email messages; with setPackage below, only that one
        // app is asked to handle the send.
        intent.type = "message/rfc822"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@feedback.example"))
        intent.putExtra(Intent.EXTRA_SUBJECT, "")
        intent.setPackage("com.google.android.gm")

        try {
            // Throws ActivityNotFoundException when the pinned package is absent or cannot take
            // the intent; the broad catch turns that, and any other failure, into a short toast.
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(
                activity ?: requireContext(),
                getString(StringIds.sendEmailFailed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun setupListeners() {
        binding.subtitleView.setOnClickListener {
            // The dialog closes right after startActivity returns, whether or not the mail app
            // opened; the close listener is not called on this path.
            sendFeedbackEmail()
            dismiss()
        }

        binding.titleView.setOnClickListener {
            onCloseListener?.invoke()
            dismiss()
        }
    }
}
