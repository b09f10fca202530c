package io.cloudx.sdk

/** Something that holds resources until [destroy] is called. */
interface CloudXDestroyable {
    /**
     * Releases what the object holds; call it once the object is no longer used.
     */
    fun destroy()
}
