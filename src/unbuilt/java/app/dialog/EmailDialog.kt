/*
 * Collects a name and an email address in a dialog and publishes them on the default EventBus as a
 * FeedbackState with dialogRateEventId 3 when the fragment is destroyed. Submitting validates the
 * address and only then marks it confirmed and dismisses. Cancelling or touching outside dismisses
 * without confirming. The event also carries fromSetting, which show sets before the dialog is
 * displayed.
 */
package app.dialog

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import app.binding2.SearchBarBinding
import app.res.ColorIds
import app.res.LayoutIds
import app.res.StringIds
import app.state.FeedbackState
import app.util.AppUtils
import app.util.ViewUtils
import com.raltavo.entertainment.freeringtone.MainApplication
import org.greenrobot.eventbus.EventBus

class EmailDialog : BaseDialogFragment() {

    private lateinit var binding: SearchBarBinding

    private var emailConfirmed = false
    private var cancelable = true
    private var layoutRes = LayoutIds.dialogEmail
    private var fullScreen = true
    private var fromSetting: Boolean = false
    companion object {
        fun show(
            fm: FragmentManager?,
            isFromSetting: Boolean = false
        ) {
            // A null manager means nothing is shown. The tag is taken from the companion object's
            // class, so it is the simple name Companion.
            fm ?: return
            val dialog = EmailDialog()
            dialog.setFromSetting(isFromSetting)
            dialog.show(fm, Companion::class.java.simpleName)
        }
    }

    /**
     * Read from the input views on each access, so the event carries the text as it stands at
     * destroy time.
     */
    private val mEmail: String
        get() = binding.valueInput.text.toString()
    private val mName: String
        get() = binding.nameInput.text.toString()

    private fun setupViews() {
        AppUtils.applyGradient(
            binding.tvTitle,
            intArrayOf(
                MainApplication.get().getColor(ColorIds.gradientStart),
                MainApplication.get().getColor(ColorIds.gradientEnd)
            )
        )
        binding.hintText.setOnClickListener(::onSubmitClicked)
        binding.iconView.setOnClickListener(::onCancelClicked)
    }

    private fun onSubmitClicked(view: View) {
        if (ViewUtils.isNullOrBlank(mEmail) || !Patterns.EMAIL_ADDRESS.matcher(mEmail).matches()) {
            val text = getString(StringIds.invalidEmail)
            binding.counterText.setText(text)
            return
        }
        emailConfirmed = true
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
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
        super.onDestroy()
        // Posted after super.onDestroy on every destroy, with isOk true only after a valid submit;
        // the name and email text are sent even when isOk is false.
        EventBus.getDefault().post(
            FeedbackState(
                dialogRateEventId = 3,
                isOk = emailConfirmed,
                contentFeedback = mName,
                isFromSetting = fromSetting,
                email = mEmail
            )
        )
    }

    fun setFromSetting(fromSetting: Boolean) {
        this.fromSetting = fromSetting
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

}
