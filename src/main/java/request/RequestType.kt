package request

import com.raltavo.entertainment.freeringtone.remote.model.ServerConfig

/** The requests of the ringtone server by kind: each kind is a route, and a request its URL. */
class RequestType private constructor() {

    /** The collections list. */
    val collectionType: String = ServerConfig.collectionPath

    /** The URL of a request of kind [type]. */
    fun createRequest(type: String): String = ServerConfig.buildUrl(type)

    companion object {
        // One shared instance, since the private constructor allows no other. collectionType is
        // read from ServerConfig once, when it is created.
        val instance = RequestType()
    }
}
