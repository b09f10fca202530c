package io.cloudx.sdk.adapter

/** A banner slot's size in dp. */
data class CloudXAdViewSize(val w: Int, val h: Int) {
    companion object {
        @JvmField
        val standard = CloudXAdViewSize(320, 50)

        @JvmField
        val MREC = CloudXAdViewSize(300, 250)
    }
}
