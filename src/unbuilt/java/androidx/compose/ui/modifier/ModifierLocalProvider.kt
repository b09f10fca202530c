package androidx.compose.ui.modifier

import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier

/**
 * A [Modifier.Element] that provides a value for a [ModifierLocal].
 */
@Stable
interface ModifierLocalProvider<T> : Modifier.Element {
    /**
     * The [ModifierLocal] that this is a provider for.
     */
    val key: ProvidableModifierLocal<T>

    /**
     * The value that will be provided.
     */
    val value: T
}
