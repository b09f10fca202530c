/*
 * Asks the user whether to watch an ad and reports the choice through the public result flag and
 * the ProgressListener. Accepting sets result to true and calls onLoadStart. Either decline view
 * sets it to false and calls onLoadEnd, and a cancel, such as the outside tap enabled in
 * onCreateDialog, also calls onLoadEnd. onCreateDialog builds a full-width window at the bottom of
 * the screen with a transparent background around an empty LinearLayout. The listener is cleared
 * in onDestroyView, so later callbacks reach no one.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import app.binding2.CardContentBinding
import app.res.LayoutIds
import app.res.StyleIds
import app.util.setOnSafeClickListener
import callbacks.ProgressListener

class InviteWatchAdDialog : HiltInviteWatchAdDialog<CardContentBinding>() {
    companion object {
        fun newInstance() = InviteWatchAdDialog().apply {
            // An empty Bundle is attached even though no keys are stored in it.
            arguments = Bundle()
        }
    }

    private var listener: ProgressListener? = null

    /** The last answer: true when the user chose to watch the ad. */
    var result: Boolean = false
        private set

    private fun setResult(value: Boolean) { result = value }

    override fun getLayoutId(): Int = LayoutIds.dialogInviteWatchAd

    override fun setupViews() {
        // Đồng ý -> muốn xem quảng cáo
        binding.text.setOnSafeClickListener {
            setResult(true)
            // Called before dismissing, while the listener is still set; onDestroyView clears it
            // afterwards.
            listener?.onLoadStart()
            dismissAllowingStateLoss()
        }

        // Close không nhận xem quảng cáo
        binding.icon.setOnSafeClickListener {
            setResult(false)
            listener?.onLoadEnd()
            dismissAllowingStateLoss()
        }

        // Không xem quảng cáo
        binding.caption.setOnSafeClickListener {
            setResult(false)
            listener?.onLoadEnd()
            dismissAllowingStateLoss()
        }
    }

    fun setListener(listener: ProgressListener) {
        this.listener = listener
    }

    /**
     * Unlike the buttons, cancel leaves result untouched, so it keeps whatever the last button
     * press set, or false if none was pressed.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onLoadEnd()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Cleared before super, so nothing can call the listener after the view is gone.
        listener = null
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no host context, it falls back to the base class's dialog and skips the custom
        // window setup below.
        val context = activity ?: context ?: return super.onCreateDialog(savedInstanceState)
        val contentView = LinearLayout(context)
        contentView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return Dialog(context).apply {
            setContentView(contentView)
            // Width MATCH_PARENT, Height WRAP_CONTENT  
            window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                // BOTTOM gravity together with the full-width layout anchors the dialog to the
                // screen's bottom edge; the transparent background lets only the content's own
                // drawing show.
                window.setGravity(Gravity.BOTTOM)
                window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
                
                // Hiệu ứng mở/đóng
                window.attributes.let { params ->
                    params.windowAnimations = StyleIds.DialogAnimation
                }
            }
            
            // Tap ngoài để đóng
            setCanceledOnTouchOutside(true)
        }
    }
}
