package account

/**
 * The server's answer about the signed-in account's subscription; its text is the server's status
 * (e.g. the NOT_FOUND status when the account no longer exists).
 */
sealed class SubscriptionState(private val status: String) {
    /**
     * Printing or logging any state gives the server's raw status text, not the class name.
     */
    override fun toString(): String = status

    class Success(status: String) : SubscriptionState(status)

    class Cancelled(status: String) : SubscriptionState(status)

    class Failure(status: String) : SubscriptionState(status)
}
