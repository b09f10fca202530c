/*
 * Shows a permission explanation dialog whose yes and no buttons report the choice to a caller-set
 * callback and then close it. The view binding is inflated in onCreateView, before onViewCreated
 * wires the buttons through it.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog.permisson

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.DialogExplainPermissionBinding
import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment
import fa.setClickListener

class ExplainPermissionDialog : BaseDialogFragment() {

    private lateinit var binding: DialogExplainPermissionBinding

    /**
     * Receives 1 for yes and 0 for no; if it is null, a tap only dismisses the dialog.
     */
    var callback: ((type: Int) -> Unit)? = null
    override var canceledOnTouchOutside: Boolean = true

    override val layoutId: Int
        get() = R.layout.dialog_explain_permission

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DialogExplainPermissionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnYes.setClickListener {
            callback?.invoke(1)
            // Dismisses even after the state has been saved, so a late tap does not throw.
            dismissAllowingStateLoss()
        }
        binding.btnNo.setClickListener {
            callback?.invoke(0)
            dismissAllowingStateLoss()
        }
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    companion object {
        const val TAG = "ExplainPermissionDialog"
    }
}
