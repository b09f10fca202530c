/*
 * Shows a full-screen prompt for notification permission, with its title, body and a condition tag
 * chosen by statePermission. The Allow button either launches the system POST_NOTIFICATIONS
 * request or, when isAbTesting is set, posts a NotifyRequestEvent and closes. A denial runs a
 * branch table over the state, countShowDialog and countShowSystem values kept in
 * App.instance.localStorage, and may first open ExplainPermissionDialog, whose choice feeds back
 * into the same request path. Along the way three record fields collect the outcome, and
 * onDestroyView reports them through the tracking manager unless waitStatus was set.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog.permisson

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import org.greenrobot.eventbus.EventBus as EventHub
import com.raltavo.entertainment.freeringtone.MainApplication as App
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.StatePermission
import com.raltavo.entertainment.freeringtone.databinding.DialogPermissionNotifyV2Binding
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.tp.tracking.model.TrackingNotifyPermission
import events.NotifyRequestEvent
import extensions.trackingManager
import javax.inject.Inject
import app.util.HomeViewModel as AppSession
import storage.LocalStorage
import app.util.setOnSafeClickListener as setOnClick
import utils.trackingCondition
import utils.trackingStatus

class PermissionNotifyDialogV2 : Hilt_PermissionNotifyDialogV2() {

    var isAbTesting: Boolean = false

    private lateinit var binding: DialogPermissionNotifyV2Binding

    override var canceledOnTouchOutside = true

    /**
     * Set by init from statePermission; it is sent as the tracking condition and carried in every
     * NotifyRequestEvent.
     */
    private var notifyRequestPre: String = "none"
    var statePermission: StatePermission? = null

    var callback: ((Int) -> Unit)? = null

    /**
     * The three record fields start at -1, -1 and 0, and btnLater restores these same values;
     * onDestroyView turns each into a tracking status.
     */
    var statusRecordPermission = -1
    var popupExplainRecordPermission = -1
    var bySystemRecordPermission = 0

    @Inject
    lateinit var localStorage: LocalStorage

    @Inject
    lateinit var appSession: AppSession

    /**
     * Set only when the denial is handed on as a NotifyRequestEvent, so that onDestroyView skips
     * tracking.
     */
    private var waitStatus = (false)

    /**
     * Used after every close that follows a decision; only REOPEN and FIRST_OPEN go on to
     * MainActivity, and any other host activity is ignored.
     */
    private fun checkShowInviteIap() {
        if (statePermission == StatePermission.REOPEN || statePermission == StatePermission.FIRST_OPEN) {
            val ac = activity
            (ac as? MainActivity)?.showDialogCheckNetWorkOrGotoHomeIap()
        }
    }


    /**
     * Runs on a denial before the explain dialog has been shown. On the first pass it records
     * state -1 if the system would show no rationale, or otherwise 0 with one less
     * countShowSystem, then opens the explain dialog and leaves this dialog open. For example,
     * countShowDialog 0 with no rationale gives state -1 and countShowDialog 1.
     */
    private fun handleNotShowExplain() {
        if (countShowDialog == 0) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                App.instance.localStorage.state = -1
                bySystemRecordPermission = 1
            } else {
                App.instance.localStorage.countShowSystem -= 1
                App.instance.localStorage.state = 0
                statusRecordPermission = 0
                bySystemRecordPermission = 1
            }
            showExplainDialog()
            App.instance.localStorage.countShowDialog = 1
        } else {
            // Later passes sort four cases by rationale and whether state is 0, then close and
            // save.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) && state == 0) {
                App.instance.localStorage.state = 10
                App.instance.localStorage.countShowSystem -= 1
                statusRecordPermission = 0
                bySystemRecordPermission = 1
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) && state != 0) {
                App.instance.localStorage.state = 11
                bySystemRecordPermission = 1
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) && state == 0) {
                App.instance.localStorage.state = -1
                bySystemRecordPermission = 1
            } else {
                App.instance.localStorage.state = 0
                App.instance.localStorage.countShowSystem -= 1
                statusRecordPermission = 0
                bySystemRecordPermission = 1
            }
            dismissAllowingStateLoss()
            App.instance.localStorage.save()
            checkShowInviteIap()
        }
    }

    private fun handlePermissionDeny() {
        if (!isShowedExplain()) {
            handleNotShowExplain()
        } else {
            handleShowedExplain()
        }
    }


    /**
     * The getters read storage live, so the second block below sees the writes from the first.
     * Example: countShowDialog 1, no rationale, state -1, countShowSystem 0 leads to the first
     * branch, which makes countShowSystem -1 and state 0. The check at the second block then takes
     * its else path.
     */
    private fun handleShowedExplain() {
        // False once state is 10 or higher, or once the system count has gone negative; none of
        // the first four branches runs then.
        val hasSystemPermissionEnable =
            state < 10 && countShowSystem >= 0
        if (countShowDialog < 3 && !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) && state == -1 && hasSystemPermissionEnable) {
            App.instance.localStorage.countShowSystem -= 1
            App.instance.localStorage.state = 0
            statusRecordPermission = 0
            bySystemRecordPermission = 1
            App.instance.localStorage.countShowDialog += 1
        } else if (countShowDialog < 3 && !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) && state == 0 && hasSystemPermissionEnable) {
            App.instance.localStorage.state = -1
            App.instance.localStorage.countShowSystem -= 1
            statusRecordPermission = 0
            bySystemRecordPermission = 1
            App.instance.localStorage.countShowDialog += 1
        } else if (countShowDialog >= 3 && hasSystemPermissionEnable) {
            App.instance.localStorage.state = 10
            App.instance.localStorage.countShowDialog += 1
            this.bySystemRecordPermission = -1
        } else if (hasSystemPermissionEnable) {
            bySystemRecordPermission = 1
            App.instance.localStorage.countShowDialog += 1
        }
        // Runs only while countShowSystem is at least 0 and state is not 10; the inner branches
        // act only when state is 11.
        if (!(countShowSystem < 0 || state == 10)) {
            val isNeverAskAgain = state == 11
            if (countShowSystem != 0 && !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) && isNeverAskAgain) {
                bySystemRecordPermission = 1
                App.instance.localStorage.countShowDialog += 1
            } else if (countShowSystem != 0 && shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) && isNeverAskAgain) {
                statusRecordPermission = 0
                bySystemRecordPermission = 1
                App.instance.localStorage.countShowSystem = 0
                App.instance.localStorage.countShowDialog += 1
            } else if (countShowSystem == 0 && !shouldShowRequestPermissionRationale(
                    Manifest.permission.POST_NOTIFICATIONS
                ) && isNeverAskAgain
            ) {
                statusRecordPermission = 0
                bySystemRecordPermission = 1
                App.instance.localStorage.countShowDialog += 1
            } else if (isNeverAskAgain) {
                bySystemRecordPermission = 1
                App.instance.localStorage.countShowDialog += 1
            }
            dismissAllowingStateLoss()
            checkShowInviteIap()
        } else {
            // The result is reported later, so tracking is skipped on destroy
            EventHub.getDefault().post(NotifyRequestEvent(notifyRequestPre))
            App.instance.appSession.notifyRequestPre = notifyRequestPre
            waitStatus = true
            dismissAllowingStateLoss()
        }
    }

    /**
     * Sets the texts and the tag for each known statePermission; any other value, null included,
     * keeps the layout's texts and the tag "none". openTime is incremented on every view creation,
     * and that value is later tracked.
     */
    private fun init() {
        when (statePermission) {
            StatePermission.VIEW_IAP -> {
                binding.apply {
                    titlePermission.text = getString(R.string.txt_noti_01)
                    contentPermission.text = getString(R.string.txt_noti_02)
                    notifyRequestPre = "view_iap"
                }
            }

            StatePermission.REOPEN -> {

                binding.apply {
                    titlePermission.text = getString(R.string.txt_l)
                    contentPermission.text = getString(R.string.txt_ll)
                    notifyRequestPre = "none"
                }
            }

            StatePermission.DOWNLOAD -> {
                binding.apply {
                    titlePermission.text = getString(R.string.txt_noti_03)
                    contentPermission.text = getString(R.string.txt_noti_04)
                    notifyRequestPre = "download"
                }
            }

            StatePermission.RATE -> {
                binding.apply {
                    titlePermission.text = getString(R.string.txt_l5)
                    contentPermission.text = getString(R.string.txt_l6)
                    notifyRequestPre = "rate"
                }
            }

            StatePermission.FIRST_OPEN -> {
                binding.apply {
                    titlePermission.text = getString(R.string.txt_gg)
                    contentPermission.text = getString(R.string.txt_gg1)
                    notifyRequestPre = "none"
                }
            }

            else -> {}
        }
        localStorage.openTime += 1
    }

    /**
     * Delegates to storage; this is what splits a denial between the two handlers.
     */
    private fun isShowedExplain(): Boolean {
        return App.instance.localStorage.hasShownExplain()
    }

    override val layoutId = R.layout.dialog_permission_notify_v2
    /**
     * Only the non-test path counts a request and waits for a result. The test path closes right
     * away and leaves waitStatus false, so tracking still runs.
     */
    private fun requestNotification(isAbTesting: Boolean) {
        if (!isAbTesting) {
            localStorage.requestCount = localStorage.requestCount + 1
            requestPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
            return
        }
        EventHub.getDefault().post(NotifyRequestEvent(notifyRequestPre))
        dismissAllowingStateLoss()
        return

    }

    /**
     * Getters with no backing field: each read returns the current stored value, not a snapshot.
     */
    private val countShowDialog: Int
        get() = App.instance.localStorage.countShowDialog
    private val countShowSystem: Int
        get() {
            return App.instance.localStorage.countShowSystem
        }

    private val state: Int
        get() {
            return App.instance.localStorage.state
        }


    /**
     * Registered as a property initializer so that it exists before the fragment is created, which
     * the Activity Result API requires. A grant records status and system 1 and closes; a denial
     * goes to handlePermissionDeny.
     */
    private val requestPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                statusRecordPermission = 1
                bySystemRecordPermission = 1
                dismissAllowingStateLoss()
                checkShowInviteIap()

            } else {
                handlePermissionDeny()
            }
        }

    /**
     * Choice 0 writes state 11 after saving and closes both dialogs. Choice 1 requests again, so
     * its result comes back through requestPermission.
     */
    private fun showExplainDialog() {
        ExplainPermissionDialog().apply {
            canceledOnTouchOutside = false
            callback = {
                when (it) {
                    0 -> {
                        App.instance.localStorage.save()
                        App.instance.localStorage.state = 11
                        popupExplainRecordPermission = 0
                        if (App.instance.localStorage.state == 0) {
                            App.instance.localStorage.state = -1
                        }
                        this@PermissionNotifyDialogV2.dismissAllowingStateLoss()
                        checkShowInviteIap()
                    }

                    1 -> {
                        popupExplainRecordPermission = 1
                        this@PermissionNotifyDialogV2.requestNotification(this@PermissionNotifyDialogV2.isAbTesting)
                    }
                }
            }
            show(this@PermissionNotifyDialogV2.childFragmentManager, "ExplainPermissionDialog")
        }
    }

    /**
     * Returning false leaves back handling to the base dialog.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

    companion object {
        const val TAG = "PermissionNotifyDialogV2"
        const val CODE_SHOW_SETTING_PERMISSION = 10
        const val CODE_SHOW_SYSTEM_PERMISSION = 11

        /**
         * Does nothing when fragmentManager is null; otherwise it builds a new instance and sets
         * isAbTesting and statePermission before showing, so both are in place by onViewCreated.
         */
        fun show(
            fragmentManager: FragmentManager?,
            isAbTest: Boolean,
            statePermission: StatePermission
        ) {
            fragmentManager?.let {
                PermissionNotifyDialogV2().apply {
                    this.isAbTesting = isAbTest
                    this.statePermission = statePermission
                    show(it, TAG)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding must be assigned here because init and the click listeners in onViewCreated use
        // it.
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Widens the dialog window to fill the screen each time it starts.
        setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * init must run before any click so that notifyRequestPre reflects statePermission.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        binding.btnAllowV2.setOnClick { requestNotification(isAbTesting) }
        // Later restores the record fields to their initial values, so a dismissal is tracked like
        // an untouched prompt.
        binding.btnLater.setOnClick {
            popupExplainRecordPermission = -1
            statusRecordPermission = -1
            bySystemRecordPermission = 0
            dismissAllowingStateLoss()
            checkShowInviteIap()
        }
    }

    /**
     * Every close other than the handed-off denial ends here with one tracking call. It sends the
     * mapped record fields, the tag as condition, the stored openTime and the session's abTest
     * value.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (waitStatus) {
            return
        }
        val tracker = App.trackingManager()
        val permission = TrackingNotifyPermission()
        permission.by_system = trackingStatus(bySystemRecordPermission)
        permission.condition = trackingCondition(notifyRequestPre)
        permission.open_time = localStorage.openTime
        permission.popup_explain = trackingStatus(popupExplainRecordPermission)
        permission.status = trackingStatus(statusRecordPermission)
        permission.abTest = appSession.abTest
        tracker.trackNotifyPermission(permission)
    }

}
