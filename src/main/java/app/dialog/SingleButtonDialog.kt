/*
 * Shows one tappable caption that calls an optional confirm callback. Tapping the caption does not
 * dismiss the dialog, so closing is left to the caller. Back press is refused, and outside-tap
 * cancel follows dismissible, which is false. Animations follow cancelable, which is true; this
 * class never changes either flag. Factory has no members, so instances are built directly.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.binding2.RowItemBaseBinding
import app.res.LayoutIds

class SingleButtonDialog : BaseDialogFragment() {

    override fun getLayoutRes() = LayoutIds.single_button_dialog
    private lateinit var binding: RowItemBaseBinding
    /**
     * If this is null, caption taps do nothing. It is not cleared when the view is destroyed.
     */
    private var onConfirmListener: (() -> Unit)? = null
    private var dismissible: Boolean = false
    private var cancelable: Boolean = true

    /**
     * Stores the inflated binding before returning its root, so bindClickListeners can use it in
     * onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = DataBindingUtil.inflate<RowItemBaseBinding>(inflater, getLayoutRes(), container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.captionText.setOnClickListener {
            onConfirmListener?.invoke()
        }
    }

    fun setOnConfirmListener(listener: (() -> Unit)?) {
        onConfirmListener = listener
    }

    override fun isCancelOnTouchOutside(): Boolean = dismissible
    override fun shouldUseAnimations(): Boolean = cancelable
    override fun isBackPressAllowed(): Boolean = false

    companion object {
        private val TAG = SingleButtonDialog::class.java.simpleName

        val FACTORY = Factory()

    }

    class Factory
}
