/*
 * Runs a Play Core flexible in-app update for a single activity. Construction asks for update info
 * and starts the flexible flow when one is available. It also registers for install-state events
 * and adds lifecycle callbacks that drop both registrations when that activity is destroyed. A
 * finished download is offered to the user through an indefinite snackbar, reached from
 * onStateUpdate or from checkUpdateOnResume, and its action installs the update. The host activity
 * has to forward its onResume and onActivityResult calls here.
 */
package db

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.content.IntentSender
import android.view.View
import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import app.res.ColorIds
import app.res.ResourceIds
import app.res.StringIds
import app.util.AppLog
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.raltavo.entertainment.freeringtone.inappupdate.DisableSwipeBehavior
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity

class InAppUpdateHelper(private val activity: Activity) : InstallStateUpdatedListener {
    private val tag = "InAppUpdate"
    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(activity)
    /**
     * Stays 0 until startUpdate records the flow type, and checkDownloadedOnResume only acts while
     * it is still 0.
     */
    private var updateType = 0

    private val destroyCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityDestroyed(destroyed: Activity) {
            // Compared by identity, so other activities being destroyed are ignored; after this
            // the helper receives no more install events.
            if (destroyed === activity) {
                appUpdateManager.unregisterListener(this@InAppUpdateHelper)
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        }
        override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(a: Activity) {}
        override fun onActivityResumed(a: Activity) {}
        override fun onActivityPaused(a: Activity) {}
        override fun onActivityStopped(a: Activity) {}
        override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
    }

    init {
        //check for updates
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // The query is asynchronous and only a success starts anything, so a failed query starts
        // no flow.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            handleUpdateInfo(
                appUpdateInfo
            )
        }
        // Registered at once so that progress from the flow started above reaches onStateUpdate.
        appUpdateManager.registerListener(this)
        activity.application.registerActivityLifecycleCallbacks(destroyCallbacks)
    }

    private fun handleUpdateInfo(appUpdateInfo: AppUpdateInfo) {
        AppLog.logInfo("appUpdateInfo == " + appUpdateInfo.updateAvailability())

        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            try {
                // A flexible update downloads in the background while the app stays usable, and
                // installing it later needs completeUpdate.
                startUpdate(appUpdateInfo, AppUpdateType.FLEXIBLE)
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        }
    }

    @SuppressLint("CutPasteId")
    private fun showInstallSnackbar() {
        // Needs a view with id snackbarParent in the activity layout; the indefinite length keeps
        // it visible until its action is tapped.
        val snackbar = Snackbar.make(
            activity.findViewById(ResourceIds.snackbarParent),
            activity.getString(StringIds.installSnackbarMessage),
            Snackbar.LENGTH_INDEFINITE
        )
        snackbar.setAction(activity.getText(StringIds.installSnackbarAction), this::completeUpdate)
        snackbar.setActionTextColor(ContextCompat.getColor(activity, ColorIds.snackbarActionText))
        snackbar.show()
        // Disable swipe to dismiss
        val view = snackbar.view
        // Layout params are checked only after the first layout pass, and the listener removes
        // itself so the swap runs once.
        view.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val params = view.layoutParams
                    // Only a CoordinatorLayout parent uses behaviors, so in any other parent
                    // swiping is left unchanged.
                    if (params is CoordinatorLayout.LayoutParams) {
                        (params).behavior = DisableSwipeBehavior()
                        view.layoutParams = params
                    }
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
    }

    /**
     * The view parameter is unused; it matches the snackbar click-listener signature so a method
     * reference can be passed.
     */
    private fun completeUpdate(view: View) {
        appUpdateManager.completeUpdate()
    }

    private fun checkDownloadedOnResume(appUpdateInfo: AppUpdateInfo) {
        if (updateType == 0) {
            AppLog.logInfo("appUpdateInfo onResume")
            // Lets a download that finished earlier still prompt for install when the activity
            // resumes.
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                showInstallSnackbar()
            }
        }
    }

    @Throws(IntentSender.SendIntentException::class)
    private fun startUpdate(appUpdateInfo: AppUpdateInfo, type: Int) {
        AppLog.logInfo("appUpdateInfo startUpdate")
        // 1991 is the request code that handleActivityResult later matches.
        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, type, activity, 1991)
        // Set only after the call returns, so if it throws, updateType stays 0.
        updateType = type
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (activity is MainActivity) {
            val mainActivity = activity
            // A non-OK result for this request code is only logged, and nothing is retried.
            if (requestCode == 1991 && resultCode != Activity.RESULT_OK) {
                AppLog.logDebug(tag, "Update flow failed! Result code: $resultCode")
            }
        }
    }

    fun checkUpdateOnResume() {
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo -> checkDownloadedOnResume(appUpdateInfo) }
    }

    override fun onStateUpdate(state: InstallState) {
        // DOWNLOADED shows the install prompt and INSTALLED stops listening; every other status is
        // only logged.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            //show notification to user to install latest update
            showInstallSnackbar()
        } else if (state.installStatus() == InstallStatus.INSTALLED) {
            appUpdateManager.unregisterListener(this)
        } else {
            AppLog.logInfo(
                tag,
                ">>>>InstallStateUpdatedListener: state: %s",
                state.installStatus()
            )
        }
    }
}
