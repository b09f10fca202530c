package billing

/**
 * One visit of a VIP screen as the purchase funnel sees it: whether a sale-off trial state was
 * shown, the plan picked, whether buying started and how it ended. The screen hands it to
 * [BillingManager.getResultCallback] when the visit ends.
 */
class OpenScreenTracker(val from: String?) {
    var trialState = 0
        private set
    var started = 0
        private set
    /**
     * Stays -1 until trackResult is called, so -1 means no purchase ended during this visit.
     */
    var result = -1
        private set
    private var plan: String? = null

    fun setTrialState(state: Int) {
        trialState = state
    }

    fun trackStart(count: Int) {
        // Adds rather than sets, so several starts in one visit add up.
        started += count
    }

    fun trackPlan(plan: String) {
        this.plan = plan
    }

    /** 1 for a purchase, 0 for a purchase that did not go through. */
    fun trackResult(result: Int) {
        this.result = result
    }

    /** The plan picked last, or null when none was. */
    fun getSkuName(): String? = plan
}
