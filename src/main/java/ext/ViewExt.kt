package ext

import android.view.View
import androidx.fragment.app.Fragment
import app.util.AppUtils

/** Opens [url] outside the app (the browser or the store). */
fun Fragment.openUrl(url: String) {
    // While the fragment is detached, context is null and is passed on as it is.
    AppUtils.openStoreLink(context, url)
}

/** Turns the view off for half a second, so a quick second tap does not act twice. */
fun View.preventDoubleClick() = app.util.ViewUtils.preventDoubleClick(this)
