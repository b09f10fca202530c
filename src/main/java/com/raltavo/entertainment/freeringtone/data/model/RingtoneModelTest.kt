/*
 * Holds a ringtone's name, path, url and a download flag.
 */
package com.raltavo.entertainment.freeringtone.data.model

class RingtoneModelTest(
  var name: String="" ,
    var path: String? = null,
    var url: String? = null,
     var hasDownloaded: Boolean =false
)
{
    /**
     * Returns path, not url; a null path gives the text "null".
     */
    fun toUrl() : String{
        return path.toString()
    }
}
