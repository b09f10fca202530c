/*
 * Signals that the ad unit id already has a different registered owner.
 */
package adapter.applovin

class OwnershipConflictException : Exception()
