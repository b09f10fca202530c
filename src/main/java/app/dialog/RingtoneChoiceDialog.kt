/*
 * Asks the user about a ringtone permission step and reports the answer through a ResultListener.
 * setupContent reads the reset flag and ring type from the arguments that Factory.create writes.
 * It then changes the title, subtitle and button texts depending on missing contact or storage
 * access and the SDK level. After that it calls the parent's setupContent and wires both buttons.
 * Yes calls onSuccess and No calls onFailure, each after recording the choice with setResetChosen
 * and before dismissing. The listener is dropped in onDestroyView.
 */
package app.dialog

import android.os.Build
import android.os.Bundle
import android.view.View
import app.dialog.PermissionMessageDialog
import app.res.StringIds
import app.util.PermissionHelper
import app.util.setOnSafeClickListener
import callbacks.ResultListener

class RingtoneChoiceDialog : PermissionMessageDialog() {

    private var resetDefault: Boolean = false
    /**
     * -1 stands for no type argument; only type 3 is handled specially below.
     */
    private var ringType: Int = -1
    private var listener: ResultListener? = null

    override val titleRes: Int get() = StringIds.ringtone_choice_title
    override val subtitleRes: Int get() = StringIds.ringtone_choice_title

    override fun setupContent() {
        val context = context ?: return
        // The containsKey checks keep the defaults (false and -1) when the bundle lacks a key, so
        // only keys that are present overwrite the fields.
        arguments?.apply {
            if (containsKey("KeyResetDefaultRing")) {
                resetDefault = getBoolean("KeyResetDefaultRing")
            }
            if (containsKey("KeyTypeRing")) {
                ringType = getInt("KeyTypeRing")
            }
        }
        // For example, create(false, 3) without contact access swaps the title and subtitle to the
        // contact permission texts.
        if (ringType == 3 && !PermissionHelper.hasContactAccess(context)) {
            setTitle(StringIds.permission_contact_title)
            setSubtitle(StringIds.permission_contact_text)
        }
        // Button texts change only when storage access is missing. On Q and later they become
        // allow and cancel, and the info view is left as it is. Below Q the info view is hidden
        // and yes shows the storage text; the no button shows the contact permission text for type
        // 3 and cancel otherwise.
        if (PermissionHelper.hasStorageAccess(context).not()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                setYesText(StringIds.permission_allow)
                setNoText(StringIds.permission_cancel)
            } else {
                if (ringType == 3) {
                    binding.infoView.visibility = View.GONE
                    setYesText(StringIds.permission_storage)
                    setNoText(StringIds.permission_contact_text)
                } else {
                    binding.infoView.visibility = View.GONE
                    setYesText(StringIds.permission_storage)
                    setNoText(StringIds.permission_cancel)
                }
            }
        }
        setMessage(StringIds.permission_message)
        // Runs after the titles, button texts and message are set, and before the click handlers
        // below are attached.
        super.setupContent()
        binding.btnYes.setOnSafeClickListener {
            // The choice is recorded before the listener runs, so a callback that reads it sees
            // the new answer.
            setResetChosen(true)
            listener?.onSuccess()
            dismiss()
        }
        binding.btnNo.setOnSafeClickListener {
            setResetChosen(false)
            listener?.onFailure()
            dismiss()
        }
    }

    fun setListener(listener: ResultListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        listener = null
        super.onDestroyView()
    }

    companion object {
        private val TAG = RingtoneChoiceDialog::class.java.simpleName
        val FACTORY = Factory()
    }

    class Factory {
        fun create(resetDefault: Boolean, type: Int): RingtoneChoiceDialog {
            return RingtoneChoiceDialog().apply {
                arguments = Bundle().apply {
                    putBoolean("KeyResetDefaultRing", resetDefault)
                    putInt("KeyTypeRing",type)
                }
            }
        }
    }
}
