/*
 * Points the system's default ringtone, notification and alarm sounds at the three URIs kept in
 * local storage. It is handed to the settings confirm dialog as its yes-callback, and when it runs
 * it calls back into the fragment for the toast.
 */
package com.raltavo.entertainment.freeringtone.ui.settings

import android.media.RingtoneManager
import android.net.Uri
import com.raltavo.entertainment.freeringtone.MainApplication as App
import com.raltavo.entertainment.freeringtone.R
import logging.Logger

class SetDefaultRingtoneTask(private val fragment: SettingsFragment) : Function0<Unit> {
    override fun invoke() {
        val listTypesSetting = listOf(
            Pair(RingtoneManager.TYPE_RINGTONE, App.getInstance().localStorage.ringtoneUri()),
            Pair(
                RingtoneManager.TYPE_NOTIFICATION,
                App.getInstance().localStorage.notificationUri()
            ),
            Pair(RingtoneManager.TYPE_ALARM, App.getInstance().localStorage.alarmUri())
        )
        // Each type is set in its own try block, so a failure for one is logged and the other
        // types are still tried.
        for (type in listTypesSetting) {
            try {
                RingtoneManager.setActualDefaultRingtoneUri(
                    App.getInstance(),
                    type.first,
                    Uri.parse(type.second)
                )
            } catch (e: Exception) {
                Logger.tag("[appInfo_RingtoneUtils]").i("set default ringtone ${e.localizedMessage}")
            }
        }
        // The toast shows once the loop ends, even if some or all of the types failed.
        fragment.showToast(R.string.set_as_default_ringtone_done)
    }
}
