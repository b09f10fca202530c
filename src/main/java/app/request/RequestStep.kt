/*
 * Three ordered request steps, each carrying a zero-based index starting at 0.
 */
package app.request

enum class RequestStep(val index: Int) {
    STEP_1_INPUT_INFO(0),
    STEP_2_CONFIRM_PAYMENT(1),
    STEP_3_INPUT_EMAIL(2)
}
