package app.ads3

import ads_mobile_sdk.ErrorReport
import ads_mobile_sdk.ErrorReportFactory

object ErrorReports {
  // Only cause goes into the report; the other arguments serve the non-null check of the caller's exception.
  fun buildErrorReport(exception: Exception, parameterName: String, cause: Exception): ErrorReport =
    ErrorReportFactory.create().apply { addCause(cause) }.build()
}
