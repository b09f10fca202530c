package extensions

import androidx.fragment.app.Fragment
import com.raltavo.entertainment.freeringtone.ui.base.activity.BaseActivity
import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragment

/** Hides the host activity's loading dialog. */
fun Fragment.hideLoading() {
    (activity as? BaseActivity)?.dismissLoading()
}

/** Shows [fragment] on top of this screen, in its child stack, fading in when [slideAnimation]. */
fun BaseFragment.replaceFragment(fragment: Fragment, tag: String, slideAnimation: Boolean = true) {
    // The fragment goes onto this fragment's child stack under tag; slideAnimation becomes
    // isAnimated.
    pushChildFragment(fragment, tag = tag, isAnimated = slideAnimation)
}
