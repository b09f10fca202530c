/*
 * Runs a timed in-app sale and reads subscription pricing from Play Billing ProductDetails. Sale
 * state lives in BillingPresenter: startSaleOff sets runningSaleOff and a start timestamp, then
 * enqueues a delayed SaleOffWorker. getSaleOffDeadline, isCountdownExpired and isSaleOffDue
 * measure elapsed time against that timestamp, and isCountdownExpired clears the running flag so a
 * later startSaleOff can begin again. isSaleEnabled switches each duration and start-time field
 * between a holiday variant and a default variant. The pricing helpers pick an offer by offerId,
 * base plan or zero-priced phases and return its token or first paid phase, which
 * computeDiscountPercent compares between two yearly products.
 */
package app.config

import android.content.Context
import android.widget.TextView
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import billing.BillingManager
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.PricingPhase
import com.raltavo.entertainment.notification.worker.SaleOffInAppNotifyWorker
import com.tp.inappbilling.worker.SaleOffWorker
import billing.prefs.BillingPresenter
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

object SaleOffManager {

    @JvmStatic
    fun getCountdownDuration(context: Context): Long {
        // A null, zero or negative stored value means no holiday duration is set, so the fallback
        // of at most 900_000 ms (15 minutes) is used instead.
        val baseMillis = BillingPresenter.getOrCreate(context).saleOffTimeHoliday ?: 0L
        return if (baseMillis <= 0L) {
            getFallbackDuration()
        } else baseMillis
    }

    @JvmStatic
    fun cancelSaleOffWork(context: Context) {
        // These tags match those added in scheduleSaleOffAlert and startSaleOff, so both the
        // in-app alert and the end-of-countdown job are cancelled.
        WorkManager.getInstance(context).cancelAllWorkByTag("sale_off_in_app")
        WorkManager.getInstance(context).cancelAllWorkByTag("start_sale_off_notify")
    }


    @JvmStatic
    fun hasFreeTrial(productDetails: ProductDetails?): Boolean {
        val offers = productDetails?.subscriptionOfferDetails ?: return false
        // Matches only the exact offerId "freetrial"; offers named "free-trial" elsewhere in this
        // object are not counted here.
        val result = offers.any { it.offerId == "freetrial" }
        if (result) AppLogger.info("Iap: getFreeTrial True")
        return result
    }

    @JvmStatic
    fun getBaseOfferToken(productDetails: ProductDetails?): String? {
        val offers = productDetails?.subscriptionOfferDetails ?: return null
        // Takes the first offer that is the request-ring base plan without an offerId, has no
        // pricing phases, or has no zero-priced phase; if none qualifies, the first offer is used,
        // so the result is null only when the list is empty.
        val selected = offers.firstOrNull { offer ->
            if (offer.basePlanId == "request-ring" && offer.offerId.isNullOrEmpty()) return@firstOrNull true
            val phases = offer.pricingPhases.pricingPhaseList
            if (phases.isEmpty()) return@firstOrNull true
            !phases.any { it.priceAmountMicros == 0L }
        } ?: offers.firstOrNull()
        return selected?.offerToken
    }

    @JvmStatic
    fun getFreeTrialOfferToken(productDetails: ProductDetails?): String? {
        val offers = productDetails?.subscriptionOfferDetails ?: return null
        // Chooses the first offer named "free-trial" or containing any zero-priced phase; there is
        // no fallback, so null means no such offer exists.
        val selected = offers.firstOrNull { offer ->
            if (offer.offerId == "free-trial") return@firstOrNull true
            val phases = offer.pricingPhases.pricingPhaseList
            phases.any { it.priceAmountMicros == 0L }
        }
        return selected?.offerToken
    }

    @JvmStatic
    fun getFirstPaidPhase(productDetails: ProductDetails?): PricingPhase? {
        val offers = productDetails?.subscriptionOfferDetails ?: return null
        // Looks only at the first offer and skips free phases, so for a trial offer this returns
        // the price charged after the trial.
        return offers.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull { it.priceAmountMicros > 0 }
    }

    @JvmStatic
    fun getBasePricePhase(productDetails: ProductDetails?): PricingPhase? {
        val offers = productDetails?.subscriptionOfferDetails ?: return null
        for (offer in offers) {
            // A null offerId marks a base plan rather than a promotional offer; base plans with
            // only free phases are skipped and the loop moves on.
            if (offer.offerId != null) continue
            val phase = offer.pricingPhases.pricingPhaseList.firstOrNull { it.priceAmountMicros > 0 }
                ?: continue
            AppLogger.info("Iap: getPricePackBase: ${phase.formattedPrice}")
            return phase
        }
        return null
    }

    @JvmStatic
    fun getFreeTrialPricePhase(productDetails: ProductDetails?): PricingPhase? {
        val offers = productDetails?.subscriptionOfferDetails ?: return null
        for (offer in offers) {
            // Returns the first paid phase of the "freetrial" offer, which is the price after the
            // free period, not the zero-priced trial phase.
            if (offer.offerId != "freetrial") continue
            val phase = offer.pricingPhases.pricingPhaseList.firstOrNull { it.priceAmountMicros > 0 }
                ?: continue
            AppLogger.info("Iap: getPricePackFreeTrial: ${phase.formattedPrice}")
            return phase
        }
        return null
    }

    @JvmStatic
    fun getNoTrialPricePhase(productDetails: ProductDetails?): PricingPhase? {
        val offers = productDetails?.subscriptionOfferDetails ?: return null
        for (offer in offers) {
            // Same walk as getFreeTrialPricePhase but for the "yearnotrial" offer; null when it is
            // missing or has no paid phase.
            if (offer.offerId != "yearnotrial") continue
            val phase = offer.pricingPhases.pricingPhaseList.firstOrNull { it.priceAmountMicros > 0 }
                ?: continue
            AppLogger.info("Iap: getPricePackNoTrial: ${phase.formattedPrice}")
            return phase
        }
        return null
    }

    @JvmStatic
    fun getDefaultPricePhase(productDetails: ProductDetails?): PricingPhase? {
        val offers = productDetails?.subscriptionOfferDetails ?: return null
        // Uses the same offer choice as getBaseOfferToken, so the price shown matches the token
        // that would be purchased.
        val selectedOffer = offers.firstOrNull { offer ->
            if (offer.basePlanId == "request-ring" && offer.offerId.isNullOrEmpty()) return@firstOrNull true
            val phases = offer.pricingPhases.pricingPhaseList
            if (phases.isEmpty()) return@firstOrNull true
            !phases.any { it.priceAmountMicros == 0L }
        } ?: offers.firstOrNull()
        val phase = selectedOffer
            ?.pricingPhases
            ?.pricingPhaseList
            ?.firstOrNull { it.priceAmountMicros > 0 }
        if (phase != null) return phase
        // Reached when the chosen offer has no paid phase, for example empty phases; falls back to
        // the first offer's first paid phase.
        return getFirstPaidPhase(productDetails)
    }

    @JvmStatic
    fun getFallbackPricePhase(productDetails: ProductDetails?): PricingPhase? {
        val offers = productDetails?.subscriptionOfferDetails ?: return null
        // Same offer choice as getFreeTrialOfferToken; when no trial offer exists, selectedOffer
        // is null and the first-offer fallback below applies.
        val selectedOffer = offers.firstOrNull { offer ->
            if (offer.offerId == "free-trial") return@firstOrNull true
            val phases = offer.pricingPhases.pricingPhaseList
            phases.any { it.priceAmountMicros == 0L }
        }
        val phase = selectedOffer
            ?.pricingPhases
            ?.pricingPhaseList
            ?.firstOrNull { it.priceAmountMicros > 0 }
        if (phase != null) return phase
        return getFirstPaidPhase(productDetails)
    }

    @JvmStatic
    fun computeDiscountPercent(skuDetails: HashMap<String, ProductDetails>): Int? {
        // Both products must be loaded; if either key is missing, the result is null rather than a
        // partial value.
        val base = skuDetails["com.tp.produce.one_year"] ?: return null
        val sale = skuDetails["com.tp.produce.sale.one_year_60"] ?: return null

        val baseMicros = getFirstPaidPhase(base)?.priceAmountMicros
        val saleMicros = getFirstPaidPhase(sale)?.priceAmountMicros

        // getFirstPaidPhase only returns positive prices, so baseMicros is never zero here.
        // Example: base 50_000_000 micros and sale 20_000_000 give (1 - 0.4) * 100 = 60.
        return if (baseMicros != null && saleMicros != null) {
            ((1 - 1.0 * saleMicros / baseMicros) * 100).roundToInt()
        } else null
    }

    fun getDiscountPercent(billingManager: BillingManager): Int? {
        // Reads the current LiveData value without observing; it is null before product details
        // arrive, and then no discount is reported.
        val skuDetails = billingManager.productDetailsLiveData.value
        if (skuDetails != null) {
            val discount = computeDiscountPercent(skuDetails)
            if (discount != null) return discount
        }
        return null
    }

    @JvmStatic
    fun getSaleOffDeadline(context: Context): Long? {
        // Only a sale started by startSaleOff has a deadline; a null or false runningSaleOff gives
        // null.
        if (BillingPresenter.getOrCreate(context).runningSaleOff != true) return null
        val start = getSaleStartTime(context)
        val countdownDuration = getCountdownDuration(context)
        // In the default variant the deadline is the start plus 900_000 ms; for example, a start
        // of 1_000_000 gives 1_900_000.
        return start + if (!isSaleEnabled()) 900_000L else countdownDuration
    }

    @JvmStatic
    fun getSaleStartTime(context: Context): Long {
        // Each variant keeps its own start timestamp; a missing one reads as 0, which makes the
        // elapsed-time checks treat the sale as long past.
        return if (isSaleEnabled()) {
            BillingPresenter.getOrCreate(context).lastSaleOffTimeHoliday ?: 0L
        } else BillingPresenter.getOrCreate(context).lastSaleOffTime ?: 0L
    }

    @JvmStatic
    fun formatDateAfterDays(days: Int = 3): String {
        return try {
            val calendar = Calendar.getInstance()
            // Negative day counts are clamped to 0, so the result is never before today; adding to
            // DAY_OF_YEAR rolls over month and year boundaries.
            calendar.add(Calendar.DAY_OF_YEAR, max(days, 0))
            val format = SimpleDateFormat("dd/MM", Locale.getDefault())
            // Gives day and month only, two digits each; any exception yields an empty string
            // instead of propagating.
            format.format(calendar.time)
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun hasPaidOffer(productDetails: ProductDetails?): Boolean {
        val offers = productDetails?.subscriptionOfferDetails ?: return false
        // True when any offer is the "free-trial" offer or contains a zero-priced phase, the same
        // test that getFreeTrialOfferToken uses to select an offer.
        return offers.any {
            it.offerId == "free-trial" || it.pricingPhases.pricingPhaseList.any { p -> p.priceAmountMicros == 0L }
        }
    }

    /**
     * Because this returns false, every caller takes its default branch: lastSaleOffTime as the
     * start, 900_000 ms countdowns and a 43_200_000 ms due interval.
     */
    fun isSaleEnabled(): Boolean {
        val startDate = LocalDate.of(2025, 12, 19)
        val endDate = LocalDate.of(2026, 1, 3)
        val today = LocalDate.now(ZoneId.systemDefault())

        // The seasonal sale is switched off; the date range is not checked.
        return false
    }

    @JvmStatic
    fun isSaleOffDue(context: Context): Boolean {
        val start = getSaleStartTime(context)
        // In the default variant the sale becomes due 43_200_000 ms (12 hours) after the last
        // start; a start of 0 makes it due at once.
        val duration = if (isSaleEnabled()) getFallbackDuration() else 43_200_000L
        val due = System.currentTimeMillis() - start > duration
        if (!isSaleEnabled() && due) {
            // Once the sale is due in the default variant, pending alert and countdown work is
            // cancelled as a side effect of this check.
            cancelSaleOffWork(context)
        }
        return due
    }

    @JvmStatic
    fun isCountdownExpired(context: Context): Boolean {
        val start = getSaleStartTime(context)
        val duration = if (isSaleEnabled()) getCountdownDuration(context) else 900_000L
        val expired = System.currentTimeMillis() - start > duration
        if (expired) {
            // Expiry also clears runningSaleOff, which is what lets startSaleOff begin a new
            // round, so this check writes state as well as reading it.
            BillingPresenter.getOrCreate(context).runningSaleOff = false
        }
        return expired
    }

    @JvmStatic
    fun isSaleOffActive(context: Context): Boolean {
        // The config flag must be exactly true; null counts as disabled.
        val enabled = BillingPresenter.getOrCreate(context).isActiveSaleOffFromConfig == true
        return enabled && isSaleOffDue(context)
    }

    @JvmStatic
    fun scheduleSaleOffAlert(context: Context, billingManager: BillingManager) {
        if (!isSaleOffActive(context)) return
        // Plans map to delays of 90, 60 or 40 seconds; any other or null plan gets 40 seconds.
        val delay = when (billingManager.selectedPlan) {
            "low" -> 90_000L
            "medium" -> 60_000L
            else -> 40_000L
        }
        AppLogger.info("SaleOff scheduled alert after $delay")
        val request = OneTimeWorkRequestBuilder<SaleOffInAppNotifyWorker>()
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .addTag("sale_off_in_app")
            .build()
        // REPLACE restarts the timer on each call, so repeated calls leave a single pending alert.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "sale_off_in_app",
            ExistingWorkPolicy.REPLACE,
            request
        )
    }

    @JvmStatic
    fun showCountdownHms(textView: TextView, saleOffTimeLeft: Long) {
        // Hours are not wrapped, so 3_725_000 ms shows 01:02:05 and durations beyond a day show
        // more than 24 hours.
        textView.text = String.format(
            Locale.getDefault(),
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(saleOffTimeLeft),
            TimeUnit.MILLISECONDS.toMinutes(saleOffTimeLeft) % 60,
            TimeUnit.MILLISECONDS.toSeconds(saleOffTimeLeft) % 60
        )
    }

    @JvmStatic
    fun showCountdownMs(textView: TextView, saleOffTimeLeft: Long) {
        // Hours are dropped, so 3_725_000 ms shows 02:05; only durations under an hour display
        // correctly, such as the 15-minute countdown.
        textView.text = String.format(
            Locale.getDefault(),
            "%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(saleOffTimeLeft) % 60,
            TimeUnit.MILLISECONDS.toSeconds(saleOffTimeLeft) % 60
        )
        textView.makeVisible()
    }

    @JvmStatic
    fun startSaleOff(context: Context, startSaleRealtime: Boolean): Boolean {
        // startSaleRealtime bypasses the config-and-due gate, so a sale can be started on demand.
        if (!isSaleOffActive(context) && !startSaleRealtime) {
            return false
        }

        val presenter = BillingPresenter.getOrCreate(context)
        // Only an explicit false starts a sale; true means one is already running, and null leaves
        // the sale unstarted; both return false.
        presenter.runningSaleOff.takeIf { it == false }?.let {
            presenter.runningSaleOff = true
            presenter.lastSaleOffTime = System.currentTimeMillis()

            if (isSaleEnabled()) {
                presenter.lastSaleOffTimeHoliday = System.currentTimeMillis()
            } else {
                presenter.lastSaleOffTime = System.currentTimeMillis()
            }

            // The worker fires when the countdown ends, 900_000 ms after the start in the default
            // variant.
            val duration = if (isSaleEnabled()) getCountdownDuration(context) else 900_000L

            // trigger notification sau countdown
            val request = OneTimeWorkRequestBuilder<SaleOffWorker>()
                .setInitialDelay(duration, TimeUnit.MILLISECONDS)
                .addTag("start_sale_off_notify")
                .build()
            // REPLACE under the unique name "sale_off_countdown" keeps at most one countdown job,
            // while the tag is what cancelSaleOffWork uses to cancel it.
            WorkManager.getInstance(context).enqueueUniqueWork(
                "sale_off_countdown",
                ExistingWorkPolicy.REPLACE,
                request
            )
            return true
        }
        return false
    }

    fun getFallbackDuration(): Long {
        val target = LocalDateTime.of(2027, 1, 4, 0, 0)
        val now = LocalDateTime.now()
        // Gives the time left until a fixed target, capped at 900_000 ms; once the target has
        // passed, the between value and so the result are negative.
        return min(ChronoUnit.MILLIS.between(now, target), 900_000L)
    }
}
