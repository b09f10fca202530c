/*
 * Enumerates seven kinds of HTTP request, each paired with a lowercase string code, for example
 * RemoteLog to "remote_log".
 */
package io.cloudx.sdk.internal.rustcore.wire

enum class HttpKind(val code: String) { Bid("bid"), Arbiter("arbiter"), Config("config"), Nefta("nefta"), Crash("crash"), Metrics("metrics"), RemoteLog("remote_log") }
