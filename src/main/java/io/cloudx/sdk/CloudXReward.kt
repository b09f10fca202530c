package io.cloudx.sdk

/** The reward a rewarded ad grants. */
interface CloudXReward {
    /**
     * The amount and label the ad defines, e.g. amount 10 with label "coins".
     */
    val amount: Int
    val label: String
}
