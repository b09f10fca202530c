package app.ads5

import ads.banner.AdSize

interface AdSizeProvider { // interface for providing the banner size

    /**
     * Nullable: readers must handle a size that is not set.
     */
    val adSize: AdSize?

}
