/*
 * Shares the name setter; the self-typed T keeps chained calls returning the subclass builder.
 */
package com.tp.tracking.event

abstract class BaseBuilder<T : BaseBuilder<T>> {
    var name: String? = null
    @Suppress("UNCHECKED_CAST")
    fun name(name: String): T {
        this.name = name
        return this as T
    }
}
