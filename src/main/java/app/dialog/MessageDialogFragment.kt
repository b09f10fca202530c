/*
 * Shows a message dialog inflated through data binding, tints the name text with a two-colour
 * gradient and wires two tappable views. The title text runs the optional onConfirm callback and
 * then dismisses, while the icon view only dismisses. The overridden hooks give the base class its
 * settings for outside-touch cancelling, animations and back handling.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.binding2.ProfileHeaderBinding
import app.res.ColorIds
import app.res.LayoutIds
import app.util.AppUtils
import com.raltavo.entertainment.freeringtone.MainApplication

class MessageDialogFragment : BaseDialogFragment() {

    private lateinit var binding: ProfileHeaderBinding
    private var dismissOnBack: Boolean = false
    private var showDimBackground = true
    var onConfirm: (() -> Unit)? = null
    private var layoutRes: Int = LayoutIds.dialogMessage

    companion object {
        private val TAG: String = MessageDialogFragment::class.java.simpleName
    }

    /**
     * Returns dismissOnBack, which starts as false, so by default taps outside do not cancel.
     */
    override fun isCancelOnTouchOutside(): Boolean {
        return dismissOnBack
    }

    override fun getLayoutRes(): Int {
        return layoutRes
    }

    /**
     * Animations follow showDimBackground, which starts as true.
     */
    override fun shouldUseAnimations(): Boolean {
        return showDimBackground
    }

    /**
     * Back presses are refused whatever the other flags are.
     */
    override fun isBackPressAllowed(): Boolean {
        return false
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // getLayoutRes() supplies layoutRes, so the message layout is inflated; attachToParent is
        // false because the fragment framework adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutRes(), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent()
    }

    private fun setupContent() {
        AppUtils.applyGradient(
            binding.nameText,
            intArrayOf(
                MainApplication.getInstance()
                    .getColor(ColorIds.colorId3),
                MainApplication.getInstance()
                    .getColor(ColorIds.colorId4)
            )
        )

        // Both taps end in dismiss(); only this one runs onConfirm first, and a null onConfirm
        // just dismisses.
        binding.titleText.setOnClickListener { onConfirmClicked(it) }

        binding.iconView.setOnClickListener { onCancelClicked(it) }
    }

    private fun onConfirmClicked(view: View) {
        onConfirm?.invoke()
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }
}
