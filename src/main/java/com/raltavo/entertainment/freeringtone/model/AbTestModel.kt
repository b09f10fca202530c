/*
 * Holds one A/B test value as an Int, starting at 0.
 */
package com.raltavo.entertainment.freeringtone.model

class AbTestModel {
    var abTestCTATrialWork: Int = 0
}
