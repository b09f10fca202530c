// Stand-in for the CloudX SDK's servers (the init config server, the auction and the telemetry
// collectors), which can't be had here: a small HTTP server on this machine's loopback address. The
// SDK reaches it through its own testing setting, CXDebugConfig.initServer =
// CXInitServer.Custom(configUrl). The config it answers (in the shape the SDK's jsonToConfig reads)
// lists the ad units a test gave it, with their formats, the networks that bid on them as the
// bidders to initialize, and its own routes as the auction and telemetry endpoints. A bid request
// (the SDK's v2 body: load.adUnitId) for a unit with inventory is answered with an OpenRTB bid
// response (the shape the SDK's jsonToBidResponse reads): one bid per network the unit lists, in
// that order, each carrying ad markup unless the test said otherwise, so that the network's SDK
// (a stand-in in stubs/) fills; a unit without bids, or one the config does not list, gets no bid
// (204, which the SDK reads as no fill). Telemetry, metrics, crash and log posts are accepted (204)
// and kept in order (telemetry). AppLovin is initialized with an SDK key and one MAX placement per
// unit it bids on, and its bid names that placement (also its markup) and the fill it won. A unit
// added with addMaxFirstUnit gets a load plan that asks AppLovin MAX (as CloudX's mediator) first
// and CloudX's own auction next; the config then lists both mediators.
// The inventory is empty until a test adds units.
package cloudxserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.toBidRequestString
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.zip.GZIPInputStream
import org.json.JSONArray
import org.json.JSONObject

class CloudXServer {
    /**
     * A bid the auction gives for a unit, from [network]. With [markup] false it carries no ad
     * markup, so the network's SDK has nothing to load and the SDK goes on to the next bid.
     */
    class Bid(val network: AdNetwork, val markup: Boolean = true)

    private class AdUnit(val id: String, val format: CloudXAdFormat, val bids: List<Bid>, val maxFirst: Boolean = false)

    private val units = LinkedHashMap<String, AdUnit>()

    /** The telemetry posts received, as (route, body), in order: e.g. "mediatorattempt". */
    val telemetry: MutableList<Pair<String, String>> = java.util.concurrent.CopyOnWriteArrayList()
    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The base URL, ending in '/'. */
    val url: String
        get() = "http://${server.address.hostString}:${server.address.port}/"

    /** The init config endpoint, for CXDebugConfig.initServer. */
    val configUrl: String
        get() = "${url}config"

    init {
        server.createContext("/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                send(exchange, 500, e.toString())
            } finally {
                exchange.close()
            }
        }
    }

    fun start(): CloudXServer = apply { server.start() }

    fun stop() = server.stop(0)

    /**
     * Gives the inventory unit [id] of [format], bid on by [bids] in that order; with no bids the
     * config lists the unit but the auction has nothing for it. Only a config fetched afterwards
     * (an SDK initialized afterwards) lists it.
     */
    fun addUnit(id: String, format: CloudXAdFormat, vararg bids: Bid): CloudXServer = apply {
        synchronized(units) { units[id] = AdUnit(id, format, bids.toList()) }
    }

    /**
     * Like [addUnit], with a load plan that asks AppLovin MAX first (as the mediator, on the MAX
     * ad unit that stands for [id]) and the CloudX auction (the [bids]) next.
     */
    fun addMaxFirstUnit(id: String, format: CloudXAdFormat, vararg bids: Bid): CloudXServer = apply {
        synchronized(units) { units[id] = AdUnit(id, format, bids.toList(), maxFirst = true) }
    }

    private fun route(exchange: HttpExchange) {
        // The SDK warms its connection to the config host with a HEAD.
        if (exchange.requestMethod == "HEAD") return send(exchange, 200, null)
        val path = exchange.requestURI.path.trimStart('/')
        val body = requestBody(exchange)
        when {
            exchange.requestMethod != "POST" -> send(exchange, 405, "POST only")
            path == "config" -> send(exchange, 200, config().toString())
            path == "auction" -> {
                val request = JSONObject(body)
                val unit = synchronized(units) { units[request.getJSONObject("load").getString("adUnitId")] }
                if (unit == null || unit.bids.isEmpty()) send(exchange, 204, null)
                else send(exchange, 200, bidResponse(request.getString("id"), unit).toString())
            }
            path.startsWith("telemetry/") -> {
                telemetry += path.removePrefix("telemetry/") to body
                send(exchange, 204, null)
            }
            else -> send(exchange, 404, "not found")
        }
    }

    /** The init config: account, endpoints (this server's routes), bidders and ad units. */
    private fun config(): JSONObject {
        val listed = synchronized(units) { units.values.toList() }
        return JSONObject().apply {
            put("accountID", "standin-account")
            put("accountName", "Stand-in account")
            put("configPayload", "standin-config")
            put("auctionEndpointURL", "${url}auction")
            EVENT_ENDPOINTS.forEach { (field, route) -> put(field, "${url}telemetry/$route") }
            put("bidders", JSONArray().apply {
                listed.flatMap { unit -> unit.bids.map { it.network } }.distinct().forEach { network ->
                    put(JSONObject().put("networkName", network.toBidRequestString()).put("initData", initData(network, listed)))
                }
            })
            // The mediators a load plan names: AppLovin MAX (its SDK key) and CloudX's own auction.
            if (listed.any { it.maxFirst }) {
                put("mediators", JSONArray()
                    .put(JSONObject().put("mediatorName", "applovin").put("initData", JSONObject().put("appKey", APPLOVIN_SDK_KEY)))
                    .put(JSONObject().put("mediatorName", "cloudx")))
            }
            put("adUnits", JSONArray().apply {
                listed.forEach { unit ->
                    put(JSONObject().apply {
                        put("id", unit.id)
                        put("name", unit.id)
                        put("type", unit.format.name)
                        if (unit.maxFirst) put("loadPlan", JSONObject().put("groups", JSONArray()
                            .put(JSONObject().put("mediators", JSONArray().put(JSONObject().put("mediatorName", "applovin")
                                .put("mediatorDisplayName", "AppLovin MAX").put("adUnitData", JSONObject().put("adUnitId", appLovinUnit(unit))))))
                            .put(JSONObject().put("mediators", JSONArray().put(JSONObject().put("mediatorName", "cloudx")
                                .put("mediatorDisplayName", "CloudX"))))))
                        if (unit.format.name == CloudXAdFormat.REWARDED.name) {
                            put("rewardAmount", 1)
                            put("rewardCurrency", "coin")
                        }
                    })
                }
            })
        }
    }

    /** One seat per bidding network, ranked in the unit's order. */
    private fun bidResponse(auctionId: String, unit: AdUnit): JSONObject = JSONObject().apply {
        put("id", auctionId)
        put("seatbid", JSONArray().apply {
            unit.bids.forEachIndexed { i, bid ->
                val seat = bid.network.toBidRequestString()
                put(JSONObject().put("seat", seat).put("bid", JSONArray().put(JSONObject().apply {
                    put("id", "$auctionId-${i + 1}")
                    // Price falls with rank, 1.0, 0.5, 0.33, so bids rank in the order the test
                    // lists them, unlike a real auction.
                    put("price", 1.0 / (i + 1))
                    put("adm", if (!bid.markup) "" else if (bid.network == AdNetwork.AppLovin) appLovinUnit(unit) else "standin-$seat-markup-$auctionId")
                    put("crid", "standin-$seat-${unit.id}")
                    put("ext", JSONObject().put("cloudx", JSONObject().apply {
                        put("network", seat)
                        put("rank", i + 1)
                        put("adapterExtras", adapterExtras(bid.network, unit))
                        put("bidPayload", "standin-bid-${i + 1}")
                    }))
                })))
            }
        })
        put("ext", JSONObject().put("cloudx", JSONObject().put("auctionPayload", "standin-auction")))
    }

    /**
     * The ids a network's SDK is initialized with (the keys its adapter reads). AppLovin's adapter
     * prefetches through MAX: its SDK key and one MAX placement per unit that AppLovin bids on.
     */
    private fun initData(network: AdNetwork, listed: List<AdUnit>): JSONObject = when (network) {
        AdNetwork.Mintegral -> JSONObject().put("appID", "100001").put("appKey", "standin-app-key")
        AdNetwork.InMobi -> JSONObject().put("accountId", "standin-account")
        AdNetwork.AppLovin -> JSONObject().put("appKey", APPLOVIN_SDK_KEY).put("appLovinPlacements", JSONArray().apply {
            listed.filter { unit -> unit.bids.any { it.network == AdNetwork.AppLovin } }.forEach { unit ->
                put(JSONObject().put("type", "applovin").put("adUnitId", appLovinUnit(unit)).put("format", unit.format.name.lowercase()))
            }
        })
        AdNetwork.Moloco -> JSONObject().put("appKey", "standin-app-key")
        else -> JSONObject().put("appID", "100001")
    }

    /**
     * The placement a bid is for (numeric: InMobi reads it as a number); Mintegral also names its ad
     * unit. An AppLovin bid names the MAX placement (also its markup), its format and the fill it won.
     */
    private fun adapterExtras(network: AdNetwork, unit: AdUnit): JSONObject {
        if (network == AdNetwork.AppLovin) {
            return JSONObject().put("fill_id", "standin-fill-${unit.id}").put("ad_unit_id", appLovinUnit(unit))
                .put("format", unit.format.name.lowercase())
        }
        // Placements derive from the unit id, 2000 to 2999, so two units can share one;
        // Mintegral's unit prefixes a 3, e.g. 2042 gives 32042.
        val placement = (2000 + Math.floorMod(unit.id.hashCode(), 1000)).toString()
        return JSONObject().put("placement_id", placement).apply {
            if (network == AdNetwork.Mintegral) put("ad_unit_id", "3$placement")
        }
    }

    /** The MAX ad unit id (16 hex digits) that stands for [unit] on AppLovin. */
    private fun appLovinUnit(unit: AdUnit): String = "%016x".format(unit.id.hashCode().toLong() and 0xffffffffL)

    private fun requestBody(exchange: HttpExchange): String {
        val input = exchange.requestBody
        val gzip = exchange.requestHeaders.getFirst("Content-Encoding").equals("gzip", ignoreCase = true)
        return (if (gzip) GZIPInputStream(input) else input).use { it.readBytes().decodeToString() }
    }

    private fun send(exchange: HttpExchange, code: Int, json: String?) {
        if (json == null) {
            exchange.sendResponseHeaders(code, -1)
            return
        }
        val bytes = json.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** An AppLovin SDK key in its form (86 characters); it names no account. */
        val APPLOVIN_SDK_KEY = "standin" + "0".repeat(79)

        /** The config's telemetry endpoint fields and the route each names here. */
        private val EVENT_ENDPOINTS = listOf(
            "sdkInitEndpointURL" to "init", "sdkBidReqEndpointURL" to "bidreq", "sdkLoadSuccessEndpointURL" to "loadsuccess",
            "sdkLossEndpointURL" to "loss", "sdkOrchestrationStartEndpointURL" to "orchestrationstart",
            "sdkMediatorAttemptEndpointURL" to "mediatorattempt", "sdkOrchestratorSelectionEndpointURL" to "orchestratorselection",
            "sdkImpressionEndpointURL" to "impression", "sdkClickEndpointURL" to "click", "sdkRewardEndpointURL" to "reward",
            "sdkAdRevenueEndpointURL" to "adrevenue", "sdkGamAuctionResultEndpointURL" to "gamauctionresult",
            "sdkErrorEndpointURL" to "error", "sdkMetricsEndpointURL" to "metrics", "sdkCrashEndpointURL" to "crash",
            "sdkLogEndpointURL" to "log",
        )
    }
}
