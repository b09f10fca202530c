/*
 * Shows a confirm dialog with an optional title, Yes and No buttons and an optional list of
 * title/content rows. The companion show builds the fragment and sets its private fields before
 * showing it. setupView reads those fields in onViewCreated to wire the buttons and hide empty
 * parts. Tapping a button runs its callback and then dismisses only if canDismiss is set. The
 * callbacks are cleared in onDetach.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.DialogConfirmBinding
import com.raltavo.entertainment.freeringtone.databinding.ItemTitleConfirmDialogBinding
import com.raltavo.entertainment.freeringtone.ui.base.adapter.BaseAdapterList
import com.raltavo.entertainment.freeringtone.ui.dialog.TitleBinder.BINDER
import com.raltavo.entertainment.freeringtone.ui.dialog.TitleLayoutSelector.LAYOUT_PROVIDER
import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment as HiltDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import storage.LocalStorage
import utils.ScreenUtils
import app.util.ViewUtils

@AndroidEntryPoint
class ConfirmDialogFragment : HiltDialogFragment() {
    companion object {
        /**
         * Shows the confirm dialog unless one is already added under the same tag.
         */
        fun show(
            manager: FragmentManager?,
            textTitle: String? = null,
            textNo: String? = null,
            textYes: String? = null,
            canBack: Boolean = true,
            canDismiss: Boolean = true,
            list: List<Pair<String, String>>? = null,
            callbackNo: (() -> Unit)? = {},
            callbackYes: (() -> Unit)? = null,
        ) {
            // The class name serves as both the fragment tag and the lock, so only one such dialog
            // is added at a time.
            val tag = ConfirmDialogFragment::class.java.name
            synchronized(tag) {
                // With a null manager, or a dialog already under this tag, the call does nothing.
                if (manager != null && manager.findFragmentByTag(tag) == null) {
                    try {
                        val dialog =
                            ConfirmDialogFragment().apply {
                                // This path always hides the checkbox, so its storage listener is
                                // never set from here.
                                isShowCheckBox = false
                                this.textYes = textYes
                                this.textNo = textNo
                                this.callbackYes = callbackYes
                                // callbackNo defaults to an empty lambda, so the No button is
                                // shown unless the caller passes null.
                                this.callbackNo = callbackNo
                                this.textTitle = textTitle
                                this.textContent = null
                                this.canBack = canBack
                                this.canDismiss = canDismiss
                                list?.let {
                                    this.listContents = it
                                }
                            }
                        // If show throws IllegalStateException, for example after the host has
                        // saved its state, the catch below drops it and no dialog appears.
                        dialog.show(manager, tag)
                    } catch (ex: IllegalStateException) {
                    }
                }
            }
        }
    }

    @Inject
    lateinit var storage: LocalStorage

    private lateinit var binding: DialogConfirmBinding
    private var textTitle: String? = null
    private var textContent: String? = null
    private var textNo: String? = null
    private var textYes: String? = null
    private var callbackYes: (() -> Unit)? = null
    private var callbackNo: (() -> Unit)? = null
    private var isShowCheckBox = false
    override var layoutId: Int = R.layout.dialog_confirm
    private var canBack: Boolean = true
    private var canDismiss: Boolean = true
    private var listContents: List<Pair<String, String>> = emptyList()

    /**
     * Every row uses the item_title_confirm_dialog layout and is filled by TitleBinder.
     */
    private val adapter = BaseAdapterList(layoutProvider = LAYOUT_PROVIDER, binder = BINDER)

    override fun init(view: View) {
        super.init(view)
    }

    /**
     * canDismiss set to false overrides canBack: canDismiss true and canBack false gives false,
     * and canDismiss false always gives false.
     */
    override fun onBackPressed(): Boolean {
        if (!canDismiss)
            return false
        return canBack
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // setupView uses this binding, so it must be inflated before onViewCreated runs.
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The dialog is 80% of the screen width, for example 864 px on a 1080 px wide screen, with
        // its height fitted to the content.
        val percent = 0.8
        val width = (ScreenUtils.getDisplayMetrics().widthPixels * percent).toInt()
        setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDetach() {
        // Drops the caller's lambdas so the detached dialog no longer keeps whatever they capture.
        callbackNo = null
        callbackYes = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }


    private fun setupView() {
        binding.apply {
            dialogConfirmBtnYes.setOnClickListener {
                // The callback runs first; with canDismiss false the dialog stays open after the
                // tap.
                callbackYes?.invoke()
                if(canDismiss)
                dismissAllowingStateLoss()
            }
            dialogConfirmBtnNo.setOnClickListener {
                callbackNo?.invoke()
                if(canDismiss)
                dismissAllowingStateLoss()
            }
            textYes?.let { dialogConfirmBtnYes.text = it }
            textNo?.let { dialogConfirmBtnNo.text = it }
            // The No button is hidden when no No callback was given.
            ViewUtils.setHidden(dialogConfirmBtnNo, callbackNo == null)

            dialogConfirmTitle.text = textTitle
            // The title and content views are hidden when their text is null.
            ViewUtils.setHidden(dialogConfirmTitle, textTitle == null)

            dialogConfirmContent.text = textContent
            ViewUtils.setHidden(dialogConfirmContent, textContent == null)

            ViewUtils.setHidden(checkBox, isShowCheckBox.not())

            if (isShowCheckBox) {
                // Every toggle saves the checked state to storage at once.
                checkBox.setOnCheckedChangeListener { _, b ->
                    storage.setConfirmDialogChecked(b)
                }
            }
            // With an empty list the RecyclerView is neither shown nor given an adapter.
            if (listContents.isNotEmpty()) {
                recyclerView.apply {
                    ViewUtils.setHidden(this, false)
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(root.context)
                    adapter = this@ConfirmDialogFragment.adapter
                }
                adapter.setData(listContents)
            }
        }
    }
}
