package input

import androidx.compose.runtime.mutableStateOf

/**
 * Holder class for managing input type state.
 */
class InputHolder(
    initialInput: InputType,
    private val callback: (InputType) -> Boolean
) : InputValueProvider {
    /**
     * Compose state, so composables reading inputValue recompose when setInput changes it.
     */
    private val inputType = mutableStateOf(initialInput)

    /** The current input type value. */
    override val inputValue: InputType
        get() = inputType.value

    /**
     * Updates the input type.
     *
     * @param input The new input type to use.
     */
    fun setInput(input: InputType) {
        // The callback is consulted first; the write goes through only if it accepts.
        if (callback(input)) {
            inputType.value = input
        }
    }
}
