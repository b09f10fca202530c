/*
 * Shows a confirmation screen that either deletes the signed-in account on the server or hands
 * local-data deletion to a confirmation dialog, depending on the title passed in. The title kept
 * in the arguments sets both the button text in init and the branch taken on click. The delete
 * button acts only once the checkbox is ticked. For account deletion, a session object runs the
 * request and answers through success and failure callbacks, which clear stored user details, sign
 * out through the host activity, post an event on the bus and close the screen.
 */
package com.raltavo.entertainment.freeringtone.ui.settings.your_account

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.FragmentDeleteAccountBinding
import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragmentBinding
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import com.raltavo.entertainment.freeringtone.ui.dialog.DialogConfirmDeleteData
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.tp.tracking.event.StatusType
import fa.PlaybackSource
import fa.ActionEvent
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import app.util.HomeViewModel as AppSession
import billing.prefs.BillingPresenter as BillingPreferences
import utils.FragmentUtils
import y8.PlayingModelHolder

class DeleteAccountFragment : BaseFragmentBinding<FragmentDeleteAccountBinding, BaseViewModel>() {
    companion object {
        const val TAG = "DeleteAccountFragment"

        /** The screen for [title]: the delete-account title deletes the account, any other the local data. */
        fun newInstance(title: String): DeleteAccountFragment =
            DeleteAccountFragment().also { it.setArguments(title) }
    }

    override fun getLayoutId(): Int = R.layout.fragment_delete_account
    /**
     * Read from the arguments on every access rather than cached, so it survives recreation;
     * missing arguments give an empty string instead of null.
     */
    private val title: String get() = arguments?.getString("title").orEmpty()
    /**
     * Gates the delete button: clicks while this is false do nothing.
     */
    private var isCheckedCheckBox = false

    /**
     * The title must be set before init runs, because init reads it to pick the button text and to
     * choose the deletion mode. It is kept in the arguments, so a screen the system recreates has it.
     */
    private fun setArguments(title: String){
        arguments = bundleOf("title" to title)
    }

    override fun init(view: View) {
        super.init(view)
        dataBinding.titleTv.text = title
        // The mode is chosen by comparing the title with a localized string, and the click handler
        // repeats the same comparison, so both checks must keep using the same resource.
        if (title == getString(R.string.delete_account)) {
            dataBinding.txtDeleteAccount.text = getString(R.string.delete_fb_account)
        } else {
            dataBinding.txtDeleteAccount.text = getString(R.string.tv_delete_data)
        }
        // Builds the policy text with one part per line: the message, the description, two items
        // each prefixed by a dash, then the last line.
        val policyDelete = getString(R.string.tv_message_policy_delete)+"\n"+
                getString(R.string.tv_policy_delete_desc)+"\n - "+
                getString(R.string.tv_policy_delete_item_1)+"\n - "+
                getString(R.string.tv_policy_delete_item_2)+"\n"+
                getString(R.string.tv_policy_delete_last_line)
        dataBinding.txtPolicyDelete.text = policyDelete
        initListener()
    }

    private fun initListener() {
        dataBinding.backButton.setOnClickListener {
            onBackPressed()
        }
        // Only changes how the button looks; the button stays clickable and relies on
        // isCheckedCheckBox to ignore taps.
        dataBinding.checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            isCheckedCheckBox = isChecked
            val drawableId: Int = if (isChecked) R.drawable.btn_active_round else R.drawable.btn_disable_round
            val colorId: Int = if (isChecked) R.color.white else R.color.black_30
            dataBinding.txtDeleteAccount.setBackgroundResource(drawableId)
            // The color lookup needs a context, so the text color is skipped if the fragment is
            // detached, while the background still changes.
            activity?.also {
                dataBinding.txtDeleteAccount.setTextColor(ContextCompat.getColor(it, colorId))
            }
        }
        dataBinding.txtDeleteAccount.setOnClickListener {
            if (isCheckedCheckBox) {
                if (title == getString(R.string.delete_account)) {
                    // The spinner stays visible until one of the two callbacks hides it.
                    dataBinding.progressLoading.visibility = View.VISIBLE
                    val appSession = AppSession.get()
                    appSession.deleteAccount(
                        onSuccess = {
                            val statusType = if (PlayingModelHolder.value.isPlaying) StatusType.OK else StatusType.NOK
                            eventTrackingManager.trackDeleteAccount(StatusType.OK, statusType)
                            activity?.also {
                                // Clears the stored user identity: empty name and email, and 0 as
                                // the user id.
                                BillingPreferences.getInstance(it).userName = ""
                                BillingPreferences.getInstance(it).userEmail = ""
                                BillingPreferences.getInstance(it).userId = 0
                            }
                            activity?.let {
                                // The cast requires the host to be MainActivity; any other host
                                // throws a ClassCastException here.
                                val mainActivity = it as MainActivity
                                mainActivity.signOut(false)

                                // Ends the Google sign-in as well and drops the cached account, so
                                // no signed-in state remains in the session.
                                AppSession.get().apply {
                                    logoutGoogle()
                                    googleAccount = null
                                }

                                dataBinding.progressLoading.visibility = View.GONE
                                showToast(R.string.delete_account_success)
                                // Posted on the default EventBus so other subscribers can react to
                                // the deletion.
                                EventBus.getDefault().post(ActionEvent().apply { type = "DELETE_ACCOUNT_SUCCESS" })
                                onBackPressed()
                            }
                        },
                        onFailure = failure@{
                            // The failure is matched by its string form against the NOT_FOUND
                            // status; only in that case is the user signed out locally and the
                            // failed event posted, and any other failure keeps the session.
                            if (it.toString() == PlaybackSource.Status.NOT_FOUND.value) {
                                EventBus.getDefault().post(ActionEvent().apply { type = "DELETE_ACCOUNT_FAILED" })
                                // With no activity, the handler stops here, so no tracking, toast
                                // or back navigation follows in this case.
                                val a = activity ?: return@failure
                                val mainActivity = a as MainActivity
                                mainActivity.signOut(false)
                                AppSession.get().apply {
                                    logoutGoogle()
                                    googleAccount = null
                                }
                            }
                            // Every failure that gets this far is tracked as NOK, hides the
                            // spinner, shows the failure toast and closes the screen.
                            val statusType = if (PlayingModelHolder.value.isPlaying) StatusType.OK else StatusType.NOK
                            eventTrackingManager.trackDeleteAccount(StatusType.NOK, statusType)
                            dataBinding.progressLoading.visibility = View.GONE
                            showToast(R.string.delete_account_failure)
                            onBackPressed()
                        }
                    )
                } else {
                    // Local-data path: this screen closes only when the dialog calls onClickDone.
                    val fragmentManager = parentFragmentManager
                    val dialog = DialogConfirmDeleteData()
                    dialog.onClickDone = {
                        onBackPressed()
                    }
                    dialog.show(fragmentManager, "DialogConfirmDeleteData")
                }
            }
        }
        dataBinding.tvGoToWebsite.setOnClickListener {
            // The device's language code is appended as the lang query value, for example "en" for
            // English.
            val builder = StringBuilder("https://account.example/accountmanage/index.php?lang=")
            builder.append(Locale.getDefault().language)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(builder.toString()))
            startActivity(intent)
        }
    }

    /**
     * Removes this fragment through FragmentUtils first, then returns whatever the base class
     * reports.
     */
    override fun onBackPressed(): Boolean {
        FragmentUtils.remove(this)
        return super.onBackPressed()
    }
}
