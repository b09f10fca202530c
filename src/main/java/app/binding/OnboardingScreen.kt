package app.binding

/**
 * Represents a single onboarding screen in the Intro flow.
 */
sealed class OnboardingScreen {
    /**
     * Singletons, so equality and hashCode are identity-based and each screen can appear once per
     * list with a distinct item ID.
     */
    object AgeScreen : OnboardingScreen()

    object PermissionScreen : OnboardingScreen()
    object NotificationScreen : OnboardingScreen()
    object ContactsScreen : OnboardingScreen()
    object FinishScreen : OnboardingScreen()
    object WebScreen : OnboardingScreen()
    object ConsentScreen : OnboardingScreen()
    object PrivacyScreen : OnboardingScreen()
}
