package ads

import android.content.Context

/** The base of the app's ad loaders (banner, rewarded, native list): a screen keeps one and destroys it with its view. */
abstract class BannerAdBase(context: Context) {
    open fun destroy() {}
}
