package io.cloudx.sdk.internal.ads.banner

import android.view.View

/**
 *  Owner of banner views/containers.
 */
internal interface CXAdViewContainer {

    /**
     *  Tells the owner to add [bannerView] to his container.
     */
    fun onAdd(bannerView: View)

    /**
     *  Tells the owner to remove [bannerView] from his container.
     */
    fun onRemove(bannerView: View)
}
