package app.rewarded

/**
 * Object contain extra info about reward ad
 */
class RewardOptions(
    val userId: String,
    val customData: String
)
