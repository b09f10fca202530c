/*
 * Shows a weekend notification and then schedules itself again. On Friday, Saturday or Sunday it
 * reads notification entries from a file unpacked from a raw resource, picks one for the detected
 * country and displays it. On every run, on any day, it then computes the next target time, stores
 * the current time and enqueues itself as unique delayed work, so each run queues the next.
 */
package com.raltavo.entertainment.freeringtone.services.worker

import android.content.Context
import androidx.core.os.bundleOf
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.raltavo.entertainment.freeringtone.App
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.NotifyModel
import com.raltavo.entertainment.freeringtone.remote.NotificationListTypeToken
import config.AdConfig
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import files.FileUtils
import json.GsonParser
import logger.Logger
import notification.NotificationLauncher
import storage.LocalStorage
import streams.StreamReader
import java.io.File
import java.io.FileInputStream
import java.util.Calendar
import java.util.Locale
import java.util.Random
import java.util.concurrent.TimeUnit

@HiltWorker
class NotificationWorker @AssistedInject constructor(
    private val localStorage: LocalStorage,
    @Assisted context: Context, @Assisted workerParams: WorkerParameters,
) : Worker(context, workerParams) {


    override fun doWork(): Result {

        // Only Friday, Saturday and Sunday show anything. On the other days this block does
        // nothing, and the run goes straight to scheduling.
        run Day@{
            val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
            if (day == Calendar.FRIDAY || day == Calendar.SATURDAY || day == Calendar.SUNDAY) {

                val bRaw = FileUtils.unpack(App.getContext().resources.openRawResource(R.raw.notification))
                val file = File(bRaw, "notification.d")

                // If notification.d is missing, the value is null and nothing is shown. Otherwise
                // the file's text is parsed as a JSON list of NotifyModel through the type token.
                val notification =
                    (if (file.exists()) FileInputStream(file).run { StreamReader.read(this) } else null)
                        ?.let { raw ->
                            val list: List<NotifyModel> =
                                GsonParser().fromJson(raw, NotificationListTypeToken().type)
                            // An entry whose countries list holds the upper-cased detected country
                            // wins. Failing that, the first entry listing AdConfig.defaultCountry
                            // is used, and if neither exists nothing is shown.
                            val countryCode = AdConfig.countryCode.uppercase(Locale.ENGLISH)
                            list.firstOrNull { it.countries.contains(countryCode) }
                                ?: list.firstOrNull { it.countries.contains(AdConfig.defaultCountry) }
                        }


                if (notification != null) {
                    NotificationLauncher.show(
                        bundleOf(
                            "TITLE" to notification.name,
                            "MESSAGE" to notification.description,
                            "DATA" to notification.objectId,
                            "ACTION" to TAGS
                        )
                    )
                }
            }
        }

        run Work@{
            // On Friday to Sunday the target is the same weekday one week later; on other days it
            // is the Friday of the current calendar week. The time is a random hour from 7 to 21
            // with minute zero. For example, a Wednesday run targets that week's Friday, and a
            // Saturday run targets the next Saturday. Seconds and milliseconds are kept from the
            // current time.
            val weekDay = Calendar.getInstance().run {
                if (get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY || get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    add(Calendar.WEEK_OF_YEAR, 1)
                }
                else {
                    set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY)
                }

                set(Calendar.HOUR_OF_DAY, (Random().nextInt(15) + 7) )
                set(Calendar.MINUTE, 0)

                timeInMillis
            }

            val currentTime = Calendar.getInstance().timeInMillis

            // The current time is saved under "last_time_notify" before the next run is queued.
            localStorage.putLong(
                currentTime, "last_time_notify"
            )


            // This difference is a count of milliseconds and is passed with TimeUnit.MILLISECONDS
            // below.
            val delayInMinutes = weekDay - currentTime



            // Create a Constraints object that defines when the task should run
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(
                    NetworkType.CONNECTED
                ) // - تحديد نوع الشبكة اللتي من خلالها سيبدأ ال work ( NOT_REQUIRED , CONNECTED , NOT_ROAMING , UNMETERED , TEMPORARILY_UNMETERED , METERED )
                .build()

            // The request targets this same worker class, so every run chains the next one.
            // Because it also waits for a connected network, it may start later than the computed
            // time.
            val notificationWork = OneTimeWorkRequest.Builder(NotificationWorker::class.java)
                .setInitialDelay(
                    delayInMinutes,
                    TimeUnit.MILLISECONDS
                )
                .setConstraints(constraints) // - تعيين ال constraints
                .setInputData(
                    workDataOf(
                        *(mutableListOf("CURRENT_TAG" to TAGS).toTypedArray())
                    )


                )
                .build()

            // Enqueuing under the fixed name TAGS with REPLACE cancels any pending request of that
            // name, so at most one scheduled run exists at a time.
            WorkManager.getInstance(App.getContext()).enqueueUniqueWork(
                TAGS, ExistingWorkPolicy.REPLACE, notificationWork
            )

            Logger.tag("[appInfo_${TAGS}]").log(
                "NotificationWorker Schedule Replay = ",
                weekDay,
                delayInMinutes
            )
        }
        // Success is returned whether or not a notification was shown.
        return Result.success()
    }


    companion object {
        private const val CURRENT_TAG = "CURRENT_TAG"
        const val TAGS = "NotificationWeekendWorker"
    }
}
