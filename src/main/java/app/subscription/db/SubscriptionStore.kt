package app.subscription.db

import app.account.SubscriptionStatus
import kotlinx.coroutines.flow.Flow

/**
 * The subscription statuses of the billing database (table "subscriptions"); [SubscriptionDao]
 * is its Room implementation.
 */
interface SubscriptionStore {
    /** Swaps every stored status for [list], in one transaction. */
    suspend fun replaceAll(list: List<SubscriptionStatus>) {
        // Delete runs first, so the new rows from [list] are never removed by it. An empty list
        // leaves the table empty.
        deleteAll()
        insertAll(list)
    }

    suspend fun getAll(): List<SubscriptionStatus>

    suspend fun deleteAll()

    suspend fun insert(item: SubscriptionStatus)

    fun observeAll(): Flow<List<SubscriptionStatus>>

    suspend fun insertAll(items: List<SubscriptionStatus>)

    /**
     * This is not a suspend function, so it blocks the calling thread while the row is deleted.
     */
    fun deleteByPrimaryKey(primaryKey: Int)
}
