/*
 * Extension that reports whether a billing result succeeded.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

/**
 * Only the OK code counts; all others return false.
 */
fun BillingResult.isSuccess() = responseCode == BillingClient.BillingResponseCode.OK
