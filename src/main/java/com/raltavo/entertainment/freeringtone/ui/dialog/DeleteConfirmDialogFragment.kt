/*
 * Shows a confirmation dialog with a title, optional body text, an optional checkbox, an optional
 * two-column list and Yes/No buttons. Settings live in private fields, and only the companion's
 * showDialog fills them, before the dialog is shown. setupView reads them once the view exists and
 * decides which widgets are hidden. Clicks run the stored callback first, then dismiss unless
 * canDismiss is false. onDetach drops both callbacks.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.DialogConfirmDeleteRingtoneBinding
import com.raltavo.entertainment.freeringtone.databinding.ItemTitleConfirmDialogBinding
import com.raltavo.entertainment.freeringtone.ui.base.adapter.BaseAdapterList
import dagger.hilt.android.AndroidEntryPoint
import extensions.goneIf
import javax.inject.Inject
import storage.LocalStorage
import utils.ScreenUtils

@AndroidEntryPoint
class DeleteConfirmDialogFragment : Hilt_DeleteConfirmDialogFragment() {

    /**
     * Run by the Yes button before it dismisses the dialog; cleared in onDetach.
     */
    private var callbackYes: Function0<Unit>? = null
    /**
     * Besides running on No, this decides whether the No button is shown: null hides it.
     */
    private var callbackNo: Function0<Unit>? = null

    private var textTitle: String? = null
    private var textContent: String? = null
    private var textNo: String? = null
    private var textYes: String? = null
    /**
     * When false, the checkbox is hidden and no listener writes to storage.
     */
    private var isShowCheckBox: Boolean = false

    private var canBack = true
    /**
     * When false, neither button closes the dialog, and back handling returns false whatever
     * canBack says.
     */
    private var canDismiss = true

    private lateinit var binding: DialogConfirmDeleteRingtoneBinding
    override var layoutId = R.layout.dialog_confirm_delete_ringtone

    @Inject
    lateinit var storage: LocalStorage

    /**
     * Each pair becomes one list row: first is the title and second is the content. An empty list
     * leaves the RecyclerView unconfigured.
     */
    private var listContents: List<Pair<String, String>> = emptyList()
    private val adapter = BaseAdapterList(ItemLayoutProvider, ItemBinder)

    private fun setupView() {
        binding.dialogConfirmBtnYes.setOnClickListener { onYesClicked(it) }
        binding.dialogConfirmBtnNo.setOnClickListener { onNoClicked(it) }

        // Null keeps the button text from the layout, which is what showDialog chooses for both
        // buttons.
        textYes?.let {
            binding.dialogConfirmBtnYes.text = it
        }
        textNo?.let {
            binding.dialogConfirmBtnNo.text = it
        }
        // showDialog passes an empty lambda rather than null, so the No button stays visible and
        // just dismisses.
        binding.dialogConfirmBtnNo.goneIf(callbackNo == null)

        binding.dialogConfirmTitle.text = textTitle
        binding.dialogConfirmTitle.goneIf(textTitle == null)

        binding.dialogConfirmContent.text = textContent
        binding.dialogConfirmContent.goneIf(textContent == null)

        binding.checkBox.goneIf(!isShowCheckBox)

        if (isShowCheckBox) {
            // Each toggle is written to storage at once, so the stored value follows the box even
            // if the user then taps No.
            binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
                storage.setDeleteConfirmChecked(isChecked)
            }
        }

        if (listContents.isNotEmpty()) {
            binding.recyclerView.apply {
                // Called with false so the list is not hidden once there are rows to show.
                goneIf(false)
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(binding.root.context)
                // The qualified name is needed because inside apply a bare adapter would mean the
                // RecyclerView's own adapter property.
                adapter = this@DeleteConfirmDialogFragment.adapter
                this@DeleteConfirmDialogFragment.adapter.setData(listContents)
            }
        }
    }

    override fun onBackPressed(): Boolean {
        if (!canDismiss) {
            return false
        }
        return canBack
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate<DialogConfirmDeleteRingtoneBinding>(inflater, layoutId, container, false)
        return binding.root
    }

    override fun onDetach() {
        // Drops the caller's lambdas so the detached fragment no longer holds what they capture.
        callbackYes = null
        callbackNo = null
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        // Width is 80% of the display, e.g. 1080 px wide gives (1080 * 0.8).toInt() = 864 px;
        // height follows content.
        setLayout(
            (ScreenUtils.getDisplayMetrics().widthPixels * 0.8).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    private fun onYesClicked(it: View) {
        callbackYes?.invoke()
        // dismissAllowingStateLoss does not throw when the click arrives after the host state is
        // saved.
        if (canDismiss) dismissAllowingStateLoss()
    }

    private fun onNoClicked(it: View) {
        callbackNo?.invoke()
        if (canDismiss) dismissAllowingStateLoss()
    }

    companion object {
        fun showDialog(
            manager: FragmentManager?, title: String?,
            onYes: Function0<Unit>,
        ) {
            val onNo: Function0<Unit> = {}
            val tag = DeleteConfirmDialogFragment::class.java.name
            // A null manager makes the call a silent no-op.
            manager ?: return
            synchronized(tag) {
                // The class-name tag lets this check skip showing a second copy while one is
                // already in the manager.
                if (manager.findFragmentByTag(tag) == null) {
                    try {
                        val dialog = DeleteConfirmDialogFragment()
                        // Only a title and Yes callback are taken from the caller; everything else
                        // is fixed: no checkbox, layout button texts, no body text, and both back
                        // and dismissal allowed.
                        dialog.isShowCheckBox = false
                        dialog.textYes = null
                        dialog.textNo = null
                        dialog.callbackYes = onYes
                        dialog.callbackNo = onNo
                        dialog.textTitle = title
                        dialog.textContent = null
                        dialog.canBack = true
                        dialog.canDismiss = true
                        dialog.show(manager, tag)
                    } catch (e: IllegalStateException) {
                        // state already saved, dialog is not shown
                    }
                }
            }
        }
    }

    private object ItemLayoutProvider : (Any?) -> Int {
        /**
         * Every row uses the same layout whatever the item is.
         */
        override fun invoke(p1: Any?) = R.layout.item_title_confirm_dialog
    }

    private object ItemBinder : (ItemTitleConfirmDialogBinding, Pair<String, String>, Int) -> Unit {
        override fun invoke(binding: ItemTitleConfirmDialogBinding, data: Pair<String, String>, p3: Int) = binding.run {
            titleTv.text = data.first
            contentTv.text = data.second
        }
    }
}
