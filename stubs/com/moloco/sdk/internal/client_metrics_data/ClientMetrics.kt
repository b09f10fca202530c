// Stand-in for the Moloco SDK's client-metric names and attribute keys
// (com.moloco.sdk.internal.client_metrics_data), which no registry serves: the ones the crash
// reporting records.
package com.moloco.sdk.internal.client_metrics_data

enum class ClientMetricName(val value: String) {
    MolocoCrashDetected("moloco_crash_detected"),
    MolocoAnrDetected("moloco_anr_detected"),
    CrashReportSent("crash_report_sent"),
    CrashReportingInternalError("crash_reporting_internal_error"),
    SdkFeatureEnabled("sdk_feature_enabled"),
}

enum class ClientMetricKey(val value: String) {
    Result("result"),
    DeliveryPath("delivery_path"),
    Reason("reason"),
    Step("step"),
    Feature("feature"),
}
