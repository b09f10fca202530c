package ads

/** Hears the theme screen's rewarded ad (registered with AdManager.registerRewardThemeListener). */
interface RewardThemeListener
