/*
 * Shows a full-width, bottom-anchored dialog fragment that explains a permission and reports
 * whether the user confirmed. A caller builds it with newInstance, which stores the callback. Once
 * the view exists, the dialog flags in preferences that the explanation was shown and wires the
 * Yes and No buttons. Yes sets confirmed before dismissing. The callback then receives confirmed
 * from onDestroyView, so No, back and outside touch report false. show replaces any instance
 * already present under a fixed tag.
 */
package app.permission

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import app.binding2.HeaderBinding2
import app.prefs2.AppPreferencesHelper
import app.res.LayoutIds
import app.res.StyleIds
import app.util.setOnSafeClickListener
import javax.inject.Inject

class ExplainPermissionDialog : BaseExplainPermissionDialog() {
    /**
     * Must be injected before onViewCreated runs, or the lateinit access there throws.
     */
    @Inject
    lateinit var preferencesHelper: AppPreferencesHelper

    private lateinit var binding: HeaderBinding2
    /**
     * Kept only in this field, not in arguments.
     */
    private var callback: ((Boolean) -> Unit)? = null
    /**
     * Stays false unless Yes is pressed.
     */
    private var confirmed = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, LayoutIds.dialogExplainPermission, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every dismissal path, so the caller hears true only after Yes.
        callback?.invoke(confirmed)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Records that the explanation has been shown.
        preferencesHelper.isShowExplainPermissionNotify = true
        binding.btnYes.setOnSafeClickListener { onYesClicked(it) }
        binding.btnNo.setOnSafeClickListener { onNoClicked(it) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireContext()).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Placeholder content; DialogFragment later sets the view from onCreateView as the dialog
        // content.
        setContentView(RelativeLayout(activity).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        })
        window?.run {
            // Transparent, full-width window anchored to the bottom
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(MATCH_PARENT, WRAP_CONTENT)
            attributes?.windowAnimations = StyleIds.animation
        }
        // An outside touch cancels the dialog and leaves confirmed false.
        setCanceledOnTouchOutside(true)
    }

    // Replaces any dialog already added under the fixed tag; the passed tag is not used.
    override fun show(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().run {
            // Removing an existing instance inside the same transaction keeps at most one shown.
            manager.findFragmentByTag("ExplainPermissionNotify")?.let { remove(it) }
            // A back press pops this transaction, which dismisses the dialog.
            addToBackStack(null)
            show(this, "ExplainPermissionNotify")
        }
    }

    /**
     * A null callback means nothing is notified when the view is destroyed.
     */
    fun setCallback(callback: ((Boolean) -> Unit)?) {
        this.callback = callback
    }

    private fun onYesClicked(view: View) {
        confirmed = true
        dismiss()
    }

    private fun onNoClicked(view: View) {
        dismiss()
    }

    companion object {
        fun newInstance(callback: ((Boolean) -> Unit)?): ExplainPermissionDialog {
            val fragment = ExplainPermissionDialog()
            val args = Bundle()
            fragment.arguments = args
            fragment.setCallback(callback)
            return fragment
        }
    }
}
