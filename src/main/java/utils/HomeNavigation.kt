package utils

import androidx.fragment.app.Fragment
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragment

/**
 * Shows [toScreen] (a tab's screen built with its own arguments) in the home screen's tab
 * container, in place of the one shown, tagged with its class name as the tabs are.
 */
fun BaseFragment.navigateToFragments(toScreen: Fragment) {
    // The tag is the simple class name. A replace removes the shown screen even when it has the
    // same class.
    replaceChildFragment(R.id.container, toScreen, toScreen.javaClass.simpleName)
}
