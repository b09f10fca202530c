package io.cloudx.sdk.internal.ads.cachedbid

/**
 * Persistent slot of one saved bid per ad unit, read and written by [CachedBidReuse].
 *
 * Each saved record carries a version; [claim] takes a record once, so a record is replayed or
 * reported at most once. The "IfSavedHere" deletes remove a record only while it still belongs to
 * the given auction, so a late delete cannot wipe a newer auction's bid.
 */
internal interface CachedBidStore {
    /** Saves the record [record] builds for [adUnitId]; nothing is written when it returns null. */
    fun save(adUnitId: String, auctionId: String, record: () -> CachedBidRecord?)

    /** Reads [adUnitId]'s record. */
    suspend fun read(adUnitId: String): CachedBidRead

    /** Reads [adUnitId]'s record on the calling thread. */
    fun readNow(adUnitId: String): CachedBidRead

    /** Every readable saved record. */
    fun readAll(): List<CachedBidRead.Found>

    /** Takes [adUnitId]'s record of [auctionId] at [version]; false when it was already taken or replaced. */
    fun claim(adUnitId: String, version: String, auctionId: String): Boolean

    /** Deletes [adUnitId]'s record if it is still [auctionId]'s. */
    fun deleteIfSavedHere(adUnitId: String, auctionId: String)

    /** As [deleteIfSavedHere], done before returning. */
    fun deleteNowIfSavedHere(adUnitId: String, auctionId: String)

    /** Removes every saved record. */
    fun clearAll()

    /** Releases the store's resources. */
    fun close()
}
