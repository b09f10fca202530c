/*
 * Forwards the given exception to a_2.c and emits nothing to the flow collector.
 */
package billing

import app.account.SubscriptionStatus
import kotlinx.coroutines.flow.FlowCollector
import zg.a_2

suspend fun databaseErrorLogger(
    flowCollector: FlowCollector<List<SubscriptionStatus>>,
    exception: Throwable
) {
    a_2.c(exception)
}
