/*
 * Declares AdArgumentException, an IllegalArgumentException subtype built with no message or
 * cause.
 */
package adapter.applovin

class AdArgumentException : IllegalArgumentException()
