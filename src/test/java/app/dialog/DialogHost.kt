package app.dialog

import android.os.Looper
import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.prefs2.AppPreferencesHelper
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
    override fun generatedComponent(): Any = object : FragmentGetContextFix.FragmentGetContextFixEntryPoint, GeneratedComponent {
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
    }
}

/** An @AndroidEntryPoint-like host whose fragment component fills BaseDialogFragment through FieldSetterD. */
class DialogHostActivity : FragmentActivity(), GeneratedComponentManager<Any> {
    override fun generatedComponent(): Any = object : FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
        override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
            override fun fragment(fragment: Fragment): FragmentComponentBuilder = this
            override fun build(): FragmentComponent = DialogComponent(AppPreferencesHelper(application))
        }
    }
}

class DialogComponent(private val prefs: AppPreferencesHelper) : FragmentComponent, FragmentInjectorC {
    override fun inject(fragment: BaseDialogFragment) = FieldSetterD.setHolder(fragment, prefs)
}


/** Shows the dialog in a fresh host and lets the main thread settle. */
fun showInHost(dialog: BaseDialogFragment, tag: String): DialogHostActivity {
    val activity = Robolectric.buildActivity(DialogHostActivity::class.java).setup().get()
    dialog.show(activity.supportFragmentManager, tag)
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}
