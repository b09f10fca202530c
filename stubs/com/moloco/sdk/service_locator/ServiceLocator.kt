// Stand-in for the Moloco SDK's service locator (com.moloco.sdk.service_locator.ServiceLocator),
// which no registry serves; only the two services the crash-report delivery asks for:
// - the crash-reporting tunables: there is no SDK remote config here, so the provider answers the
//   defaults (CrashReportingTunables.DEFAULT) on each call;
// - the SDK's shared Ktor HTTP client, built once on the CIO engine with request timeouts, naming
//   the app in its User-Agent. It needs the application context (ApplicationContextHolder): until
//   one is set, getting it throws.
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.android_context.ApplicationContextHolder
import com.moloco.sdk.internal.error.crash.CrashReportingTunables
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.UserAgent

object ServiceLocator {
    internal object SdkModule {
        fun getCrashReportingTunablesProvider(): () -> CrashReportingTunables = { CrashReportingTunables.DEFAULT }
    }

    object HttpModule {
        @Volatile
        private var client: HttpClient? = null

        fun getSharedHttpClient(): HttpClient = client ?: synchronized(this) {
            client ?: run {
                val context = checkNotNull(ApplicationContextHolder.context) { "application context not set" }
                HttpClient(CIO) {
                    install(HttpTimeout)
                    install(UserAgent) { agent = "MolocoSDK (${context.packageName})" }
                }.also { client = it }
            }
        }
    }
}
