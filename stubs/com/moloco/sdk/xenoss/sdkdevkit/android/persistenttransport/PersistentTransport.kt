// Stand-in for the Moloco SDK's persistent transport
// (com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport), which no registry serves: work
// that must outlive the process goes to the app's WorkManager as unique work.
package com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

interface PersistentWorker {
    fun enqueue(uniqueName: String, policy: ExistingWorkPolicy, request: OneTimeWorkRequest)
}

class PersistentTransport(private val context: Context) : PersistentWorker {
    override fun enqueue(uniqueName: String, policy: ExistingWorkPolicy, request: OneTimeWorkRequest) {
        WorkManager.getInstance(context).enqueueUniqueWork(uniqueName, policy, request)
    }
}
