// Stand-in for the Moloco SDK's dispatcher provider (com.moloco.sdk.internal.scheduling), which no
// registry serves: the default one runs IO work on kotlinx.coroutines' IO dispatcher.
package com.moloco.sdk.internal.scheduling

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

interface DispatcherProvider {
    val io: CoroutineDispatcher
}

fun defaultDispatcherProvider(): DispatcherProvider = object : DispatcherProvider {
    override val io: CoroutineDispatcher = Dispatchers.IO
}
