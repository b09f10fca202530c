/*
 * Shows a confirmation screen for deleting either the user's data or the whole account, with the
 * mode picked by isDeleteConfirmed. A tap on the footer toggles an agreement checkbox, which
 * enables the confirm text. Confirming in account mode runs the yes callback and shows a loading
 * bar; confirming in data mode slides in a bottom container. The result arrives as a
 * FeedbackSuccessState over EventBus, which is registered in onCreate and unregistered in
 * onDestroy. The handler hides the bar, shows a toast, waits, clears the stored user fields on
 * success, and posts a LogoutInfoEvent.
 */
package app.dialog

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionInflater
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import app.binding2.ScreenContentBinding
import app.config.showIfHidden
import app.state.FeedbackSuccessState
import app.state.LogoutInfoEvent
import app.res.AttrIds
import app.res.ColorIds2
import app.res.IconIds
import app.res.LayoutIds
import app.res.StringIds
import app.config.makeInvisible
import app.util.setOnSafeClickListener
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DialogConfirmDeleteAccount :
    HiltViewModelFragmentJ<ScreenContentBinding, BaseViewModel>() {

    override fun getLayoutId(): Int = LayoutIds.dialogConfirmDeleteAccount
    fun onViewModelReady() { }

    /**
     * True selects the account-deletion titles and the callback-and-loading path on confirm; false
     * selects the data-deletion titles and the bottom-container path.
     */
    private var isDeleteConfirmed = false
    private var onYesCallback: (() -> Unit)? = null
    private var onNoCallback: (() -> Unit)? = null
    /**
     * Drives the checkbox icon, the confirm background, the text colour and the enabled state
     * together, so these four never disagree after a tap.
     */
    private var isAgreed = false

    override fun initViews() {
        updateTexts()
    }

    private fun updateTexts() {
        // The same flag chooses between the title string and, further down, the confirm string.
        binding.actionText.text = getString(if (isDeleteConfirmed) StringIds.deleteAccountTitle else StringIds.deleteDataTitle)

        // The notice is joined with newlines in this order: intro, header, two items each prefixed
        // by " - ", then the footer.
        binding.priceText.text =
            getString(StringIds.deleteNoticeIntro) + "\n" +
                    getString(StringIds.deleteNoticeHeader) + "\n" +
                    " - " + getString(StringIds.deleteNoticeFirstItem) + "\n" +
                    " - " + getString(StringIds.deleteNoticeSecondItem) + "\n" +
                    getString(StringIds.deleteNoticeFooter)

        binding.subtitleText.text =
            getString(if (isDeleteConfirmed) StringIds.deleteAccountConfirm else StringIds.deleteDataConfirm)

        // Toggling the agreement checkbox enables the confirm button
        binding.footerLayout.setOnClickListener {
            // Each tap flips the flag, so a second tap withdraws agreement and disables the
            // confirm text again.
            isAgreed = !isAgreed
            with(binding) {
                leftIcon.setBackgroundResource(
                    if (isAgreed) IconIds.checkboxChecked else IconIds.checkboxUnchecked
                )
                subtitleText.setBackgroundResource(
                    if (isAgreed) IconIds.buttonYesEnabled else IconIds.buttonYesDisabled
                )
                if (isAgreed) {
                    subtitleText.setTextColor(Color.WHITE)
                } else {
                    subtitleText.setTextColor(Color.parseColor("#666666"))
                }
                // A disabled subtitleText stops the confirm listener set in initData from firing
                // until the user agrees.
                subtitleText.isEnabled = isAgreed
            }
        }
    }

    fun goBack() {
        parentFragmentManager.popBackStack()
    }

    override fun initData() {
        binding.subtitleText.setOnSafeClickListener {
            if (isDeleteConfirmed) {
                onYesCallback?.invoke()
                // The bar stays visible until onDeleteUserEvent makes it invisible.
                binding.loadingBar.showIfHidden()
            } else {
                val slideUp = AnimationUtils.loadAnimation(
                    requireContext(),
                    AttrIds.notifyEnter
                )
                binding.bottomContainer.startAnimation(slideUp)
                // The animation is started before the container is made visible, so it slides in
                // rather than popping up.
                binding.bottomContainer.showIfHidden()
            }
        }

        binding.closeIcon.setOnSafeClickListener {
            // The no callback runs before the back navigation, while the fragment is still
            // attached to the activity.
            onNoCallback?.invoke()
            (activity as MainActivity).onBackPressed()
        }

        binding.contentLayout.setOnSafeClickListener {
            val browser = Intent(Intent.ACTION_VIEW)
            // The default locale's language code goes into the lang query parameter, for example
            // "en" on an English device.
            val locale = Locale.getDefault().language
            browser.data = Uri.parse(
                "https://account.sample.example/accountmanage/?lang=$locale"
            )
            startActivity(browser)
        }

        binding.actionButton.setOnClickListener {
            (activity as MainActivity).onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy keeps the subscriber live for the
        // fragment's whole life, including while its view is rebuilt.
        EventBus.getDefault().register(this)
        val transition = TransitionInflater.from(requireContext())
        enterTransition = transition.inflateTransition(ColorIds2.screenEnter)
        exitTransition = transition.inflateTransition(ColorIds2.screenExit)
    }

    /**
     * The handler runs in lifecycleScope, so the delay below does not block the posting thread.
     */
    @Subscribe
    fun onDeleteUserEvent(event: FeedbackSuccessState) {
        lifecycleScope.launch {
            val bar = binding.loadingBar
            bar.makeInvisible()

            val msgId = if (event.isSuccess) StringIds.deleteAccountSuccess else StringIds.deleteAccountFailed
            Toast.makeText(requireContext(), msgId, Toast.LENGTH_LONG).show()
            run { }
            // The 1500 ms pause lets the toast be seen before the logout event is posted.
            delay(1500)

            // The stored user fields are reset only on success and only while the fragment is
            // still attached to an activity.
            if (event.isSuccess && activity != null) {
                billingPresenter.userName = ""
                billingPresenter.userEmail = ""
                billingPresenter.userId = 0
                billingPresenter.isLogoutAccount = true
            }
            // This event is posted on both success and failure and carries the outcome flag.
            EventBus.getDefault().post(LogoutInfoEvent(event.isSuccess))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        fun newInstance(
            isConfirmDeleteAccount: Boolean,
            callbackYes: (() -> Unit)?,
            callbackNo: (() -> Unit)?
        ): DialogConfirmDeleteAccount {
            return DialogConfirmDeleteAccount().apply {
                this.onYesCallback = callbackYes
                this.onNoCallback = callbackNo
                this.isDeleteConfirmed = isConfirmDeleteAccount
                // The mode and both callbacks are kept only in fields, and the arguments bundle is
                // empty, so they exist only on instances built here.
                arguments = Bundle()
            }
        }
    }
}
