/*
 * Immutable isSuccess flag, set once when the instance is created.
 */
package app.state

class LogoutInfoEvent(val isSuccess: Boolean)
