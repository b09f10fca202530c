/*
 * Holds one ring maker tracking record as mutable fields with no methods: text choices and failure
 * details, integer counters and statuses, and timings.
 */
package com.tp.tracking.model

class TrackingRingMaker {
    var fromUI: String = ""
    var chooseOption: String = ""
    var chooseStyle: String = ""
    var chooseInstrument: String = ""
    var chooseRhythm: String = ""
    var adState: String = ""
    var failReason: String = ""
    var clickCreate: Int = 0
    /**
     * Non-zero defaults: createStatus starts at 1 and apiCode at 200; apiMessage is the only
     * nullable field.
     */
    var createStatus: Int = 1
    var templateId: Int =0
    var addName: Int = 0
    var addIdea: Int = 0
    var sendRequest: Int = 0
    var requestStatus: Int = 0
    var waitTime: Int = 0
    var resultStatus: Int = 0
    var apiCode: Int = 200
    var apiMessage: String? = null
    var retryCount: Int = 0
    var generateTime: Int = 0
    var apiCallTime: Int = 0
    var requestTime: Int = 0
}
