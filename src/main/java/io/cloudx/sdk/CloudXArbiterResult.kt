package io.cloudx.sdk

/** The outcome of an arbitration: the winning bid's id and platform, and server extras. */
interface CloudXArbiterResult {
    val id: String
    val platform: CloudXArbiterPlatform
    val platformName: String
    /**
     * Nullable: a result need not carry a bid id.
     */
    val bidId: String?
    val extras: Map<String, String>
}
