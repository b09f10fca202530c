package app.dialog

import android.os.Looper
import android.Manifest
import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker
import app.util.HomeViewModel
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import org.robolectric.RuntimeEnvironment
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A Hilt-like application: the only entry point dialogs ask of it is the get-context flag (unset). */
class DialogTestApp : Application(), GeneratedComponentManager<Any> {
    /**
     * Hilt's fragment context wrapper asks the application for this entry point. An empty set
     * leaves the flag unset.
     */
    override fun generatedComponent(): Any = object : FragmentGetContextFix.FragmentGetContextFixEntryPoint, GeneratedComponent {
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
    }
}

/** An @AndroidEntryPoint-like host whose fragment component fills BaseDialogFragment through FieldSetterD. */
class DialogHostActivity : FragmentActivity(), GeneratedComponentManager<Any> {
    /**
     * Hilt fragments fetch a component builder from their activity. This one ignores which
     * fragment asks and always builds a DialogComponent.
     */
    override fun generatedComponent(): Any = object : FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
        override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
            override fun fragment(fragment: Fragment): FragmentComponentBuilder = this
            // A new preferences helper is built for each component, so each injected fragment gets
            // its own.
            override fun build(): FragmentComponent = DialogComponent(AppPreferencesHelper(application))
        }
    }
}

/**
 * Injection casts this component to the fragment's injector interface. A dialog whose interface is
 * not listed here fails that cast.
 */
class DialogComponent(private val prefs: AppPreferencesHelper) : FragmentComponent, FragmentInjectorC,
    FragmentInjectorA2, FragmentInjectorG, DialogConfirmDeleteAccountInjector, base.BaseDialogFragmentInjector,
    FragmentInjectorO, FragmentInjectorO2 {
    override fun inject(fragment: BaseDialogFragment) = FieldSetterD.setHolder(fragment, prefs)

    /** As the app's component does: the base dialog's field, then the session and the tracker. */
    override fun inject(fragment: ExitRecommendFragment) {
        FieldSetterD.setHolder(fragment, prefs)
        FieldSetterB2.setOwner(fragment, session)
        FieldSetterB2.setCallback(fragment, tracker)
    }

    /** As the app's component: the base's preferences, then the dialog's own (the same helper). */
    override fun inject2(dialog: CountdownDialog) {
        base.BaseSheetFieldInjector.injectRemoteConfig(dialog, prefs)
        FragmentFieldSetterH.setHolder(dialog, prefs)
    }

    override fun injectBaseDialogFragment(fragment: base.BaseDialogFragment) =
        base.BaseDialogFragmentFieldInjector.injectRemoteConfig(fragment, prefs)

    /** The screen base's preferences and billing preferences (the fields the dialog reads). */
    override fun inject(dialog: DialogConfirmDeleteAccount) {
        base.BaseFragmentFieldInjector.injectRemoteConfig(dialog, prefs)
        base.BaseFragmentFieldInjector.injectAnalyticsLogger(dialog, billingPrefs)
    }

    /** As the app's component: the sheet base's fields, then the ad manager. */
    override fun inject(fragment: WatchAdDialog) {
        base.BaseSheetFieldInjector.injectRemoteConfig(fragment, prefs)
        base.BaseSheetFieldInjector.injectSessionStore(fragment, billingManager)
        base.BaseSheetFieldInjector.injectAnalyticsLogger(fragment, billingPrefs)
        FieldSetterP.setBinding(fragment, adManager)
    }

    /** As the app's component: the screen base's fields, then the ad manager. */
    override fun inject(fragment: SetRingSuccessFragment) {
        base.BaseFragmentFieldInjector.injectJsonConverter(fragment, tracker)
        base.BaseFragmentFieldInjector.injectPreferenceManager(fragment, session)
        base.BaseFragmentFieldInjector.injectRemoteConfig(fragment, prefs)
        base.BaseFragmentFieldInjector.injectSessionStore(fragment, billingManager)
        base.BaseFragmentFieldInjector.injectAnalyticsLogger(fragment, billingPrefs)
        FieldSetterP2.setBinding(fragment, adManager)
    }

    /**
     * Built lazily, so only dialogs that inject the ad manager pay for it.
     */
    val adManager by lazy { ads.AdManager(RuntimeEnvironment.getApplication(), tracker, "mobile-id") }

    private val billingManager by lazy {
        val app = RuntimeEnvironment.getApplication()
        billing.BillingManager(app, data.iap.IapApiClientFactory.create(app, "test", "app-id", "mobile-id", billingPrefs),
            billingPrefs, "app-id", "mobile-id")
    }

    /**
     * Lazy, so BillingPresenter is created on first use by an injected fragment.
     */
    val billingPrefs: billing.prefs.BillingPresenter by lazy {
        billing.prefs.BillingPresenter.getOrCreate(RuntimeEnvironment.getApplication())
    }

    /**
     * Built eagerly with the component, after the permissions below are granted.
     */
    private val tracker: EventTracker = RuntimeEnvironment.getApplication().let { app ->
        // As on a device (normal permissions granted at install): analytics starts as it would there.
        shadowOf(app).grantPermissions(
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK
        )
        EventTracker(app, ContentType.DATA_SITE, ContentGroupType.CATEGORY, "app-id", "mobile-id")
    }

    companion object {
        /**
         * One HomeViewModel shared by every component and test. Tests set session.apps before
         * showing a dialog, because earlier values remain.
         */
        val session = HomeViewModel()
    }
}


/** Shows the dialog in a fresh host and lets the main thread settle. */
fun showInHost(dialog: androidx.fragment.app.DialogFragment, tag: String): DialogHostActivity {
    // setup() brings the host to resumed, so show() is not refused for saved state.
    val activity = Robolectric.buildActivity(DialogHostActivity::class.java).setup().get()
    dialog.show(activity.supportFragmentManager, tag)
    // show() commits asynchronously. Idling runs the transaction and creates the dialog's view.
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}
