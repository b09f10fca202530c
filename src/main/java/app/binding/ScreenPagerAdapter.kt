/*
 * Turns an ordered list of OnboardingScreen objects into ViewPager2 pages, creating one fragment
 * per position. Callbacks flow outward: age picks go to onConfirmDone, IntroFragment receives
 * onNext, and the two full-screen native fragments report button enablement through this adapter
 * to whichever ButtonStateListener is currently set. Item IDs come from each screen object's hash
 * code, and containsItem uses the same mapping so saved fragments can be matched to screens.
 */
package app.binding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.age.AgeDialog
import app.language.ChooseLanguageFragment
import app.res.StringIds
import com.raltavo.entertainment.freeringtone.MainApplication
import com.tp.tracking.event.AgeUser

/**
 * Adapter for the Intro ViewPager2.
 */
class ScreenPagerAdapter(
    fragment: FragmentActivity,
    private val screens: List<OnboardingScreen>,
    private val onNext: (() -> Unit)?,
    private val onConfirmDone: ((AgeUser) -> Unit)?,
) : FragmentStateAdapter(fragment) {

    /**
     * Read at callback time by the wrappers built in createFragment, so setting or clearing it
     * later redirects reports from pages that already exist; while it is null, reports are
     * dropped.
     */
    private var listener: ButtonStateListener? = null

    fun clearListener() {
        this.listener = null
    }

    fun setListener(listener: ButtonStateListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = screens.size

    override fun getItemId(position: Int): Long {
        // Each screen object supplies a stable ID through its hash code
        return screens[position].hashCode().toLong()
    }

    /**
     * Must agree with getItemId: an ID counts as present only if some screen in the list hashes to
     * it, which lets the adapter drop the state of pages no longer listed.
     */
    override fun containsItem(itemId: Long): Boolean {
        return screens.any { it.hashCode().toLong() == itemId }
    }

    override fun createFragment(position: Int): Fragment {
        // The when is used as an expression over a sealed class, so a new OnboardingScreen subtype
        // without a branch fails to compile.
        return when (screens[position]) {
            is OnboardingScreen.AgeScreen -> AgeDialog.newInstance().apply {
                setListener(object : AgeDialog.AgeSelectionListener {
                    override fun onAgeSelected(ageUser: AgeUser) {
                        // Does nothing when the adapter was built without onConfirmDone.
                        onConfirmDone?.invoke(ageUser)
                    }
                })
            }

            is OnboardingScreen.PermissionScreen -> {
                // Titles and descriptions are resolved through the application instance rather
                // than a fragment context, since no fragment is attached yet.
                IntroFragment.newInstance(
                    onNext,
                    title = MainApplication.getInstance().getString(StringIds.permission_title),
                    description = MainApplication.getInstance().getString(StringIds.permission_description),
                    typeIntro = 1)
            }

            is OnboardingScreen.NotificationScreen -> Intro2Fragment.newInstance(
                title = MainApplication.getInstance().getString(StringIds.intro2_title),
                description = MainApplication.getInstance().getString(StringIds.intro2_description)
            )

            is OnboardingScreen.ContactsScreen -> Intro3Fragment.newInstance(
                title = MainApplication.getInstance().getString(StringIds.intro3_title),
                description = MainApplication.getInstance().getString(StringIds.intro3_description)
            )

            is OnboardingScreen.FinishScreen -> IntroMoodFragment.newInstance()
            is OnboardingScreen.WebScreen -> ChooseLanguageFragment.newInstance()
            is OnboardingScreen.ConsentScreen -> {
                NativeFullScreen2Fragment.factory.create().apply {
                    // Forwards through the adapter's current listener instead of capturing it, so
                    // a later setListener or clearListener still takes effect.
                    setListener(object : ButtonStateListener {
                        override fun onButtonEnabled(isEnable: Boolean) {
                            listener?.onButtonEnabled(isEnable)
                        }
                    })
                }}
            is OnboardingScreen.PrivacyScreen -> {
                // Uses the same forwarding wrapper as the ConsentScreen branch, so both
                // full-screen pages report to the one adapter listener.
                NativeFullScreenFragment.newInstance().apply{
                    setListener(object : ButtonStateListener {
                        override fun onButtonEnabled(isEnable: Boolean) {
                            listener?.onButtonEnabled(isEnable)
                        }
                    })
                }

        }
    }
}
}
