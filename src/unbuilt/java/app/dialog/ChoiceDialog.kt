package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding2.CardPanelBinding
import app.res.LayoutIds
import app.res.StringIds
import androidx.databinding.DataBindingUtil
import events.ChoiceEvent
import lg.c_2

/**
 * Dialog presenting two-option choice with positive and negative actions.
 * Uses caption from string resources and ChoiceEvent for result communication.
 */
class ChoiceDialog : BaseCustomDialogFragment() {

    private var layoutResId: Int = LayoutIds.dialog_choice
    private var cancelOnTouchOutside: Boolean = true
    private var useAnimations: Boolean = true
    private lateinit var binding: CardPanelBinding


    /**
     * Binds the caption text and the click actions to the views.
     * The positive and negative buttons post a [ChoiceEvent] before dismissing.
     */
    private fun bindActions() {
        val messageRes = getResources().getString(StringIds.choice_caption_arg)

        // Insert the argument into the caption format.
        val message = try {
            val titleRes = getResources().getString(StringIds.choice_caption_format)
            // The caption format takes the argument string as its one placeholder, and the result
            // is written to captionText.
            String.format(titleRes, messageRes)
        } catch (e: Exception) {
            // Fall back to the unformatted caption if formatting fails
            getResources().getString(StringIds.choice_caption_format)
        }

        binding.captionText.text = message

        // Despite their names, closeIcon posts the positive result and shareIcon the negative one.
        binding.closeIcon.setOnClickListener { onPositiveClicked(it) }
        binding.shareIcon.setOnClickListener { onNegativeClicked(it) }
        binding.logoImage.setOnClickListener { onDismissClicked(it) }
        // A tap on the root only dismisses and posts no ChoiceEvent, so a listener waiting for a
        // result gets none.
        binding.root.setOnClickListener { onCancelClicked(it) }
    }

    /**
     * Handles positive button click.
     *
     * @param view The clicked view.
     */
    private fun onPositiveClicked(view: View) {
        // The event posts before k() so the result goes out even if dismissing tears the view
        // down.
        c_2.c().l(ChoiceEvent(1, true))
        dismiss()
    }

    /**
     * Handles negative button click.
     *
     * @param view The clicked view.
     */
    private fun onNegativeClicked(view: View) {
        c_2.c().l(ChoiceEvent(1, false))
        dismiss()
    }

    /**
     * Handles dismiss button click.
     *
     * @param view The clicked view.
     */
    private fun onDismissClicked(view: View) {
        dismiss()
    }

    /**
     * Handles cancel button click.
     *
     * @param view The clicked view.
     */
    private fun onCancelClicked(view: View) {
        dismiss()
    }

    override fun isCancelOnTouchOutside(): Boolean = cancelOnTouchOutside

    override fun getLayoutRes(): Int = layoutResId

    override fun shouldUseAnimations(): Boolean = useAnimations

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated here so bindActions() in onViewCreated can use the lateinit binding, since
        // reading it earlier throws.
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
        bindActions()
    }
}
