package ads

import app.ads4.AdFormat2
import java.util.Calendar

/**
 * The ad revenue earned today (in the ads' currency units), for the daily-revenue event: each paid
 * impression adds to it; a new day starts again from zero.
 */
class RevenueStore(private val today: () -> Int = { Calendar.getInstance().get(Calendar.DAY_OF_YEAR) }) {
    private var day = today()
    private var total = 0.0

    // The currency code and ad format are ignored; all revenue adds into one total.
    fun recordRevenue(revenue: Double, currencyCode: String, adFormat: AdFormat2) {
        rollDay()
        total += revenue
    }

    // Rolls the day first, so a read on a new day gives 0 before any impression.
    fun todayRevenue(): Double {
        rollDay()
        return total
    }

    // Only the day of the year is compared; any change restarts the total from zero.
    private fun rollDay() {
        val now = today()
        if (now != day) {
            day = now
            total = 0.0
        }
    }

    companion object {
        /** The app's one daily total, shared by AdManager and the ad loaders. */
        val daily = RevenueStore()
    }
}
