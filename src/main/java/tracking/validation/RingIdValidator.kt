/*
 * Accepts a ring id only when it is non-null and at most 550,000.
 */
package tracking.validation

/**
 * Validator for ring id
 */
class RingIdValidator {

    fun isValidRingId(ringId: Int?): Boolean {
        return ringId != null && ringId <= MAX_RING_VALUE
    }

    companion object {
        private const val MAX_RING_VALUE = 550_000
    }
}
