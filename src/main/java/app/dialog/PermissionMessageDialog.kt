package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.raltavo.entertainment.freeringtone.R

/**
 * Base of the permission/choice message dialogs (RingtoneChoiceDialog): a title and subtitle from
 * the subclass, which setupContent may replace, an optional message and button texts, and the
 * yes/no answer kept in [resetChosen]. By default either button only closes the dialog; a subclass
 * sets its own handlers after super.setupContent().
 */
abstract class PermissionMessageDialog : DialogFragment() {

    class Views(root: View) {
        val titleText: TextView = root.findViewById(R.id.permissionTitle)
        val subtitleText: TextView = root.findViewById(R.id.permissionSubtitle)
        val messageText: TextView = root.findViewById(R.id.permissionMessage)
        val infoView: View = root.findViewById(R.id.permissionInfo)
        val btnYes: TextView = root.findViewById(R.id.permissionYes)
        val btnNo: TextView = root.findViewById(R.id.permissionNo)
    }

    /**
     * Set in onCreateView; setupContent before that throws UninitializedPropertyAccessException.
     */
    protected lateinit var binding: Views

    abstract val titleRes: Int
    abstract val subtitleRes: Int

    /**
     * 0 means unset, since no resource id is 0. The setters only take effect if called before the
     * view is created, or before another setupContent.
     */
    private var title = 0
    private var subtitle = 0
    private var message = 0
    private var yesText = 0
    private var noText = 0

    /** The user's answer: true after yes, false after no. */
    var resetChosen = false
        private set

    fun setTitle(resId: Int) {
        title = resId
    }

    fun setSubtitle(resId: Int) {
        subtitle = resId
    }

    fun setMessage(resId: Int) {
        message = resId
    }

    fun setYesText(resId: Int) {
        yesText = resId
    }

    fun setNoText(resId: Int) {
        noText = resId
    }

    /**
     * Neither button sets this; the caller or a subclass records the answer here.
     */
    fun setResetChosen(chosen: Boolean) {
        resetChosen = chosen
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.dialog_permission_message, container, false)
        binding = Views(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent()
    }

    /** Shows the texts chosen so far (a text left unset keeps the view's own). */
    open fun setupContent() {
        // An unset title or subtitle falls back to the subclass's titleRes and subtitleRes, so
        // these two are always set.
        binding.titleText.setText(if (title != 0) title else titleRes)
        binding.subtitleText.setText(if (subtitle != 0) subtitle else subtitleRes)
        if (message != 0) binding.messageText.setText(message)
        if (yesText != 0) binding.btnYes.setText(yesText)
        if (noText != 0) binding.btnNo.setText(noText)
        // A later setOnClickListener replaces these, which is why a subclass sets its handlers
        // after super.setupContent().
        binding.btnYes.setOnClickListener { dismiss() }
        binding.btnNo.setOnClickListener { dismiss() }
    }
}
