package com.moloco.sdk.internal.error.crash.delivery

import android.content.Context
import com.moloco.sdk.internal.android_context.ApplicationContextHolder
import com.moloco.sdk.internal.error.crash.data.CrashReportRepository
import com.moloco.sdk.internal.error.crash.data.CrashReportRepositoryImpl
import com.moloco.sdk.internal.error.crash.data.local.CrashReportDb
import com.moloco.sdk.internal.error.crash.data.local.CrashReportLocalDataSourceImpl
import com.moloco.sdk.internal.error.crash.data.network.CrashReportNetworkDataSourceImpl
import com.moloco.sdk.internal.error.crash.data.network.SentryDsn
import com.moloco.sdk.internal.error.crash.CrashReportingMetrics
import com.moloco.sdk.acm.recorder.MetricsRecorder
import com.moloco.sdk.internal.services.SessionIdProvider
import com.moloco.sdk.service_locator.ServiceLocator
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport
import io.ktor.client.HttpClient
import app.util.NetworkUtils

/**
 * Wiring for the crash-report delivery path. The factories are mutable, so the created
 * [CrashStorage] and [CrashDeliverer] can be replaced.
 */
@Suppress("WeakerAccess")
object CrashReportDeliveryFactory {

    /** Creates the [CrashStorage] used by [CrashReportUploadWorker]. */
    @Volatile
    var uploaderFactory: (Context) -> CrashStorage = { context ->
        SendPendingCrashReportsUseCaseImpl(
            repository = createRepository(context),
            networkDataSource = CrashReportNetworkDataSourceImpl(
                httpClient = resolveTransport(context),
                authHeader = SentryDsn.parse("")?.authHeader,
            ),
            currentAppVersionProvider = {
                SessionIdProvider(context)().appVersion
            },
            isNetworkAvailable = NetworkUtils::isNetworkAvailable,
            tunables = ServiceLocator.SdkModule.getCrashReportingTunablesProvider(),
            outcomeListener = CrashReportingMetrics(MetricsRecorder.getInstance())::recordDeliveryOutcome,
        )
    }

    /** Creates the [CrashDeliverer] that schedules crash report uploads. */
    @Volatile
    var deliveryFactory: (Context) -> CrashDeliverer = { context ->
        CrashReportDeliveryImpl(
            persistentWorker = PersistentTransport(context),
            repository = createRepository(context),
        )
    }

    /**
     * Throws if the second attempt also fails; the worker's catch then turns that into retry or
     * failure.
     */
    private fun resolveTransport(context: Context): HttpClient {
        // If the shared client can't be obtained, set the application context and try once more.
        return runCatching { ServiceLocator.HttpModule.getSharedHttpClient() }.getOrElse {
            // Getting the client a second time relies on the application context being set first.
            ApplicationContextHolder.set(context.applicationContext)
            ServiceLocator.HttpModule.getSharedHttpClient()
        }
    }

    /**
     * Each call builds a new repository, but the database comes from CrashReportDb.getDatabase, so
     * both factories share it.
     */
    @Suppress("DEPRECATION")
    private fun createRepository(context: Context): CrashReportRepository = CrashReportRepositoryImpl(
        localDataSource = CrashReportLocalDataSourceImpl(
            CrashReportDb.getDatabase(context).crashReportDao(),
        ),
        tunables = ServiceLocator.SdkModule.getCrashReportingTunablesProvider(),
    )
}
