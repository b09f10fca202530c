/*
 * Shows a confirmation dialog whose text comes from the arguments Bundle filled by newInstance,
 * and wires two bound views as confirm and cancel buttons. Confirm calls the stored listener with
 * true and then dismisses. Cancel only dismisses, so the listener never receives false. The
 * listener is a plain field set after construction and is not part of the arguments.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import app.binding2.InfoBinding
import app.res.LayoutIds

class ConfirmFragment : BaseDialogFragment() {

    private lateinit var binding: InfoBinding
    /**
     * Held only in memory: if the framework recreates the fragment from saved state, this starts
     * as null again and confirm then only dismisses.
     */
    private var onConfirmListener: ((Boolean) -> Unit)? = null

    companion object {
        private const val KEY_TITLE = "key_title"

        /**
         * The title travels in arguments, so it survives the framework recreating the fragment,
         * unlike the listener.
         */
        fun newInstance(title: String): ConfirmFragment {
            return ConfirmFragment().apply {
                arguments = bundleOf(
                    KEY_TITLE to title
                )
            }
        }
    }

    // BaseDialogFragment implementation
    override fun isCancelOnTouchOutside(): Boolean = false
    override fun getLayoutRes(): Int = LayoutIds.dialogConfirm
    override fun shouldUseAnimations(): Boolean = true

    fun setOnConfirmListener(listener: ((Boolean) -> Unit)?) {
        onConfirmListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with attachToParent false; the fragment itself adds the returned root to the
        // container.
        binding = DataBindingUtil.inflate(inflater, getLayoutRes(), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // Set title
        arguments?.let { args ->
            val title = args.getString(KEY_TITLE, "")
            binding.detailText.text = title
        }

        // Setup buttons
        binding.subtitleText.setOnClickListener { onConfirmClicked() }
        binding.titleText.setOnClickListener { onCancelClicked() }
    }

    private fun onConfirmClicked() {
        onConfirmListener?.invoke(true)
        // dismissAllowingStateLoss lets the tap close the dialog even after the host's state was
        // saved; that dismissal is then not kept in saved state.
        dismissAllowingStateLoss()
    }

    private fun onCancelClicked() {
        dismissAllowingStateLoss()
    }
}
