/*
 * Shows a notice dialog whose layout is inflated through data binding. A tap on the title text
 * runs the optional close callback and then dismisses the dialog. Back presses are refused, and by
 * default an outside touch does not cancel it.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.binding2.TextImageTextBinding
import app.res.LayoutIds

class DialogNotice : BaseDialogFragment() {

    private lateinit var binding: TextImageTextBinding
    private var onCloseCallback: (() -> Unit)? = null

    /**
     * Returned by isCancelOnTouchOutside; false means a touch outside the dialog leaves it open.
     */
    private var isCancelable = false
    override fun isCancelOnTouchOutside(): Boolean = isCancelable

    override fun getLayoutRes(): Int = LayoutIds.dialogNotice
    override fun isBackPressAllowed(): Boolean = false

    private var isFullWidth = true
    /**
     * isFullWidth, which defaults to true, decides whether the base class plays animations.
     */
    override fun shouldUseAnimations(): Boolean = isFullWidth

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            getLayoutRes(),
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClicks()
    }

    private fun bindClicks() {
        binding.titleText.setOnClickListener {
            // The callback runs before dismiss, while the dialog is still showing.
            onCloseCallback?.invoke()
            dismiss()
        }
    }

    companion object {
        /**
         * The tag is the simple class name, "DialogNotice".
         */
        private val tagName: String = DialogNotice::class.java.simpleName

        fun getTag(): String = tagName

        fun newInstance(): DialogNotice = DialogNotice().apply {
            arguments = Bundle()
        }
    }
}
