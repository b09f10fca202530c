/*
 * Immutable holder for a single isSuccess result, fixed at construction.
 */
package app.state

class FeedbackSuccessState(
    val isSuccess: Boolean,
)
