/*
 * Declares AdException, a plain Exception subtype built with no message or cause.
 */
package adapter.applovin

class AdException : Exception()
