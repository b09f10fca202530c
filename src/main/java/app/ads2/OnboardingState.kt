/*
 * Two singleton states, Default and MoreAdsOnboarding, each printing its own name from toString.
 */
package app.ads2

sealed class OnboardingState {
    data object Default : OnboardingState() {
        override fun toString() = "Default"
    }

    data object MoreAdsOnboarding : OnboardingState() {
        override fun toString() = "MoreAdsOnboarding"
    }

}
