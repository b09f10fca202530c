package ads

import android.content.Context

/**
 * The common base of the app's ad loaders (banner, native list, rewarded): a screen keeps the
 * loader it got and destroys it with its view.
 */
abstract class BannerAdBase(context: Context) {

    open fun destroy() {}
}
