/*
 * Shows a bottom-anchored dialog with four cards and a skip icon, and reports the user's pick to
 * an OptionListener as an integer code or as a cancel. newInstance stores the listener in a field.
 * onCreateDialog configures the window, onCreateView inflates the binding, and onViewCreated wires
 * each card to its handler. Every option handler marks the choice before dismissing, so onDismiss
 * can tell a pick from a plain dismissal and report onCancelled only for the latter.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import ads.AdManager
import app.binding2.CardGridBinding
import app.config.AppLogger
import app.res.LayoutIds
import app.res.StyleIds
import app.util.setOnSafeClickListener
import javax.inject.Inject

class BottomRingtoneSettingDialog() : HiltDataBindingFragmentI<CardGridBinding>() {
    /**
     * Set only through newInstance; while it is null, every listener call here is skipped by the
     * safe call.
     */
    private var listener: OptionListener? = null
    private var download : Boolean = true
    private var optionChosen = false
    private fun onAlarmClicked(view: View) {
        // Set before dismissSafely so that onDismiss, whenever it runs, sees the choice and does
        // not also report a cancel.
        optionChosen = true
        dismissSafely()
        listener?.onOptionSelected(this,0)
    }

    override fun getLayoutId(): Int {
        return LayoutIds.dialogBottomRingtoneSetting
    }

    private fun onContactClicked(view: View) {
        optionChosen = true
        dismissSafely()
        listener?.onOptionSelected(this,3)
    }

    private fun onNotificationClicked(view: View) {
        optionChosen = true
        dismissSafely()
        listener?.onOptionSelected(this,1)
    }

    private fun onRingtoneClicked(view: View) {
        optionChosen = true
        dismissSafely()
        listener?.onOptionSelected(this,2)
    }

    private fun onSkipClicked(view: View) {
        listener?.onCancelled()
        dismissSafely()
    }

    /**
     * Reports a cancel on any dismissal the base reports, unless an option was chosen. The skip button also calls onCancelled
     * itself, so a listener may see it more than once.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!optionChosen) listener?.onCancelled()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater,LayoutIds.dialogBottomRingtoneSetting,container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.cardOne.setOnSafeClickListener(::onAlarmClicked)
        binding.cardTwo.setOnSafeClickListener(::onContactClicked)
        binding.cardThree.setOnSafeClickListener(::onNotificationClicked)
        binding.cardFour.setOnSafeClickListener(::onRingtoneClicked)

        binding.iconRight.setOnSafeClickListener(::onSkipClicked)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val handleView = LinearLayout(requireActivity())
        handleView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The content is a placeholder LinearLayout; DialogFragment later sets the view returned
        // by onCreateView as the dialog content, so the window settings below are what shape the
        // result.
        val dialog = Dialog(handleView.context)
        dialog.setContentView(handleView)
        // A transparent background, bottom gravity, full width and wrap-content height make the
        // layout sit at the screen bottom. An outside touch dismisses it, which reaches onDismiss
        // as a cancel.
        dialog.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            attributes?.windowAnimations = StyleIds.dialogAnimation
        }
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    /**
     * dismiss commits a fragment transaction, which throws IllegalStateException once the host has
     * saved its state. The error is only logged, so the caller still goes on to its listener call.
     */
    private fun dismissSafely() {
        try {
            dismiss()
        } catch (e: IllegalStateException) {
            AppLogger.warning("Error BottomRingtoneSettingDialog: ${e.message}")
        } catch (e: Exception) {
            AppLogger.warning("Error BottomRingtoneSettingDialog: ${e.message}")
        }
    }

    interface OptionListener {
        fun onCancelled()

        /**
         * setType is 0 for cardOne, 1 for cardThree, 2 for cardFour and 3 for cardTwo, as sent by
         * the click handlers.
         */
        fun onOptionSelected(dialog: DialogFragment, setType: Int)
    }

    companion object{
        fun newInstance(listener: OptionListener, isDownload: Boolean): BottomRingtoneSettingDialog {
            return BottomRingtoneSettingDialog().apply {
                this.listener = listener
                this.download = isDownload
            }
        }
    }

    @Inject
    lateinit var viewModel: AdManager
}
