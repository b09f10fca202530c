package notification

import android.content.Context
import app.config.SaleOffManager

/** The earlier app version's local notifications, on the live app's schedulers. */
object NotificationScheduler {
    /** Cancels the pending sale-off offer and its start notification. */
    fun clearSaleOffNotification(context: Context) {
        SaleOffManager.cancelSaleOffWork(context)
    }
}
