/*
 * Each invoke calls the wrapped function again and returns its ViewModelStoreOwner, with nothing
 * cached here.
 */
package com.raltavo.entertainment.freeringtone.ui.detail

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProducer(
    private val producer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner =
        producer()
}
