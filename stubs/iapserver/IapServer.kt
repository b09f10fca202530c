// Stand-in for the IAP server (signin, getsubcription, purchase, purchaseinfo, cancelsubcription,
// users), which can't be had here: a small HTTP server on this machine's loopback address. It keeps
// its users in memory. It can't ask Google Play about a purchase token, so it verifies none: every
// subscription it reports is unpaid (isVIP false) and a posted purchase is refused.
package iapserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

class IapServer {
    private class User(val email: String, val mobileId: String, val appId: String, var requestCredits: Int = 0)

    private val gson = Gson()
    private val users = mutableMapOf<String, User>()
    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The base URL, ending in '/'. */
    val url: String
        get() = "http://${server.address.hostString}:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            try {
                val (status, body) = synchronized(users) { route(exchange) }
                val bytes = gson.toJson(body).toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(status, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            } finally {
                exchange.close()
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun route(exchange: HttpExchange): Pair<Int, Map<String, Any?>> {
        val path = exchange.requestURI.path.trimEnd('/').substringAfterLast('/')
        val body = exchange.requestBody.readBytes().decodeToString()
        val json = if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)
        val email = exchange.requestHeaders.getFirst("email") ?: json.get("email")?.takeIf { !it.isJsonNull }?.asString
        val mobileId = exchange.requestHeaders.getFirst("mobileid") ?: json.get("mobileId")?.asString.orEmpty()
        val appId = exchange.requestURI.rawQuery.orEmpty().split('&')
            .firstOrNull { it.startsWith("appid=") }?.substringAfter('=').orEmpty()
        val user = email?.let { users[it] }
        return when (exchange.requestMethod to path) {
            "POST" to "signin" -> {
                if (email != null) users.getOrPut(email) { User(email, mobileId, appId) }
                200 to envelope("ok", 200, unpaid(json))
            }
            "POST" to "getsubcription", "GET" to "purchaseinfo", "POST" to "cancelsubcription" ->
                200 to envelope("ok", 200, unpaid(json))
            "POST" to "purchase" ->
                200 to envelope("purchase not verified with Google Play", 402, unpaid(json))
            "GET" to "users" ->
                if (user == null) 200 to envelope("user not found", 404, null) else 200 to envelope("ok", 200, userData(user))
            "DELETE" to "users" ->
                if (user == null) 200 to envelope("no data", 205, null) else {
                    users.remove(user.email)
                    200 to envelope("deleted", 200, null)
                }
            "PUT" to "update-user" ->
                if (user == null) 200 to envelope("user not found", 404, null) else {
                    user.requestCredits = json.get("requestCredits")?.asInt ?: user.requestCredits
                    200 to envelope("ok", 200, userData(user))
                }
            else -> 404 to envelope("not found", 404, null)
        }
    }

    private fun envelope(message: String, status: Int, data: Any?) =
        mapOf("message" to message, "status" to status, "data" to data, "dataError" to null)

    /** The subscription of a posted purchase token (or none), never active. */
    private fun unpaid(json: JsonObject) = mapOf(
        "orderId" to "",
        "skuId" to (json.get("sku")?.asString ?: ""),
        "purchaseToken" to (json.get("purchaseToken")?.asString ?: ""),
        "expiryTimeMillis" to 0L,
        "autoRenewing" to false,
        "paymentState" to 0,
        "isVIP" to false,
    )

    private fun userData(user: User) = mapOf(
        "email" to user.email, "mobileId" to user.mobileId, "appId" to user.appId,
        "requestCredits" to user.requestCredits, "aiGenerationCredits" to 0,
    )
}
