/*
 * Returns the view model store of a lazily resolved owner. The owner is first resolved on the
 * first invoke, not at construction.
 */
package com.raltavo.entertainment.freeringtone.ui.detail

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class ViewModelStoreProducer(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore =
        ownerProducer.viewModelStore
    private val ownerProducer get() = owner.value
}
