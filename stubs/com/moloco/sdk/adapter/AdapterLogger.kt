// Stand-in for the Moloco SDK's mediation-adapter logger (com.moloco.sdk.adapter), which no registry
// serves: writes each message with its ad format to the Android log under a "Moloco/<tag>" tag.
package com.moloco.sdk.adapter

import android.util.Log
import com.moloco.sdk.publisher.AdFormatType

class AdapterLogger(val TAG: String, val isDebugBuild: Boolean) {
    fun d(format: AdFormatType, message: String = "") {
        Log.d("Moloco/$TAG", "$format $message")
    }

    fun i(format: AdFormatType, message: String = "") {
        Log.i("Moloco/$TAG", "$format $message")
    }

    fun w(format: AdFormatType, message: String = "") {
        Log.w("Moloco/$TAG", "$format $message")
    }
}
