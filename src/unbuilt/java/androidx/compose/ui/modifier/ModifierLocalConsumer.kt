package androidx.compose.ui.modifier

import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier

/**
 * A [Modifier.Element] that reads values of [ModifierLocal]s.
 */
@Stable
interface ModifierLocalConsumer : Modifier.Element {
    /**
     * Called when the [ModifierLocal] values this consumer reads are updated. The values are
     * read through [scope].
     */
    fun onModifierLocalsUpdated(scope: ModifierLocalReadScope)
}
