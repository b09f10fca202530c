/*
 * Gathers candidate Arbiter bids through a builder that copies the given list or varargs when it
 * is created, so later changes to the caller's list do not reach it.
 */
package io.cloudx.sdk

/** Holds the candidate bids for the Arbiter. */
class CloudXArbiterConfiguration private constructor(
    val bids: List<CloudXArbiterBid>
) {

    companion object {

        @JvmStatic
        fun builder(bids: List<CloudXArbiterBid>): Builder = Builder(bids)

        @JvmStatic
        fun builder(vararg bids: CloudXArbiterBid): Builder = Builder(*bids)
    }

    class Builder(
        bids: List<CloudXArbiterBid>,
    ) {

        private val bids: MutableList<CloudXArbiterBid> = bids.toMutableList()

        constructor(vararg bids: CloudXArbiterBid) : this(bids.toList())

        /**
         * Copies again, so each built configuration holds a list separate from the builder's.
         */
        fun build(): CloudXArbiterConfiguration =
            CloudXArbiterConfiguration(
                bids = this.bids.toMutableList()
            )
    }
}
