/*
 * Resolves the CreationExtras used to build a view model, preferring a caller-supplied producer
 * and falling back to the lazily resolved store owner.
 */
package com.raltavo.entertainment.freeringtone.ui.detail

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Only a null producer falls through, so the owner is never resolved while a producer
        // exists.
        extrasProducer?.invoke()?.let { return it }
        val owner = owner.value
        return if (owner is HasDefaultViewModelProviderFactory)
            owner.defaultViewModelCreationExtras
        else
            CreationExtras.Empty
    }
}
