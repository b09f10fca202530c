package io.cloudx.sdk.internal.debugger

import io.cloudx.sdk.internal.appinfo.AppInfo
import io.cloudx.sdk.internal.config.Config

// The debugger's label helpers in the plain-call form the screens and the report use.

internal fun formatLabel(unit: Config.AdUnit): String = unit.formatLabel()

internal fun versionLabel(appInfo: AppInfo): String? = appInfo.versionLabel()
