/*
 * A single-method callback for earned rewards, which can be written as a lambda.
 */
package app.rewarded

fun interface RewardListener {
    fun onUserEarnedReward(reward: RewardItem)
}
