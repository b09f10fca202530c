package input

/**
 * Represents a type of input (e.g., Touch, Keyboard).
 *
 * ## Usage
 *
 * Use the constants [TOUCH] and [KEYBOARD]:
 *
 * ```kotlin
 * val inputType = InputType.TOUCH
 * when (inputType) {
 *     InputType.TOUCH -> // handle touch
 *     InputType.KEYBOARD -> // handle keyboard
 * }
 * ```
 *
 * ## Available Constants
 *
 * - [TOUCH] - Touch screen input (value: 1)
 * - [KEYBOARD] - Keyboard input (value: 2)
 *
 * @property value The internal value backing this input type.
 */
@JvmInline
value class InputType private constructor(
    private val value: Int
) {
    override fun toString(): String {
        // Any value other than the two constants prints "Error"; the private constructor means
        // only TOUCH and KEYBOARD can be built here.
        return when (value) {
            TOUCH.value -> "Touch"
            KEYBOARD.value -> "Keyboard"
            else -> "Error"
        }
    }

    /**
     * Matching in toString reads TOUCH.value and KEYBOARD.value, so the constants must keep
     * distinct backing numbers.
     */
    companion object {
        /** Touch screen input. */
        val TOUCH = InputType(1)

        /** Keyboard input. */
        val KEYBOARD = InputType(2)
    }
}
