/*
 * Wraps the JSON list under the key ServerInfo; the list stays empty when that key is missing.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class ServerInfoModel<T> {

    @SerializedName("ServerInfo")
    var serverInfo: List<T> = ArrayList()
}
