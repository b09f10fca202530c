// Stand-in for the app's content servers (the ringtone API, the asset host, the Firebase
// Storage bucket and the ipinfo country lookup), which can't be had here: a small HTTP server on
// this machine's loopback address. Everything it serves is computed from a small made-up catalog:
// categories, ringtones with hashtags, short sine-tone WAV clips and a zip of hashtag pictures per
// country; search, suggestions, top lists and paging are worked out from that catalog on each
// request; wallpapers (4 per hashtag, its picture) likewise; collections, the premium (VIP) list,
// trending keywords, notices and the maker's other apps too. Posted feedback and ringtone requests
// are kept in memory; a request is done once a catalog ringtone holds its title. Call themes (the calltheme API: lists, collections, button sets, Lottie buttons and
// placeholder videos) are computed from a second small catalog the same way.
package contentserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.sin

/** [perCategory]: how many ringtones each category holds (a test may ask for a longer catalog). */
class ContentServer(private val perCategory: Int = RINGTONES_PER_CATEGORY) {
    private class Tag(val id: Int, val hashtag: String, val name: String, val color: Color)
    private class Category(val id: String, val name: String, val tags: List<Tag>)

    private val tags = listOf(
        Tag(1, "calm", "Calm", Color(0x4F, 0x8F, 0xC0)), Tag(2, "piano", "Piano", Color(0x30, 0x30, 0x30)),
        Tag(3, "funny", "Funny", Color(0xF0, 0xC0, 0x20)), Tag(4, "retro", "Retro", Color(0xC0, 0x40, 0x80)),
        Tag(5, "bells", "Bells", Color(0x40, 0xB0, 0x60)), Tag(6, "drums", "Drums", Color(0xD0, 0x50, 0x30)),
    )
    private val categories = listOf(
        Category("1", "Relaxing", tags.subList(0, 2)),
        Category("2", "Funny", tags.subList(2, 4)),
        Category("3", "Classic", tags.subList(4, 6)),
    )

    /** perCategory (25) ringtones per category, numbered so that paging can be told apart. */
    private fun ringtones(category: Category): List<Map<String, Any>> = (1..perCategory).map { n ->
        val id = "${category.id}%02d".format(n) // numeric, as the API's ids (the trackers read them as numbers)
        val tag = category.tags[n % category.tags.size]
        mapOf(
            "id" to id, "name" to "${category.name} ${tag.name} $n", "url" to "${url}audio/$id.wav",
            "duration" to 2, "createdDate" to 1_700_000_000_000L - n * 86_400_000L, "isVip" to if (n % 10 == 0) 1 else 0,
            "categories" to category.id,
            "listHashtags" to listOf(mapOf("id" to tag.id, "hashtag" to tag.hashtag, "name" to tag.name, "score" to n, "type" to "hashtag")),
        )
    }

    /** The feedback posted to it, each its JSON body, in order. */
    val feedback: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    private val requests = mutableListOf<Map<String, Any>>()

    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The base URL, ending in '/'. */
    val url: String
        get() = "http://${server.address.hostString}:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                send(exchange, 500, "text/plain", e.toString().toByteArray())
            }
        }
    }

    fun start(): ContentServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun route(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val query = query(exchange)
        when {
            path == "categories" -> json(exchange, mapOf("data" to categories.map {
                mapOf("id" to it.id, "name" to it.name, "url" to "${url}images/${it.tags[0].hashtag}.jpg")
            }, "message" to "ok", "status" to "200"))
            path == "ringtones" -> {
                val category = categories.firstOrNull { it.id == query["cat"] }
                    ?: return json(exchange, mapOf("data" to emptyList<Any>(), "message" to "no category", "status" to "404", "hasnext" to false), 404)
                val offset = query["offset"]?.toIntOrNull() ?: 0
                val limit = query["limit"]?.toIntOrNull() ?: 40
                val all = ringtones(category).let { list ->
                    if (query["order"] == "downDate_desc") list.sortedByDescending { it["createdDate"] as Long } else list
                }
                val hasNext = offset + limit < all.size
                json(exchange, mapOf("data" to all.drop(offset).take(limit), "message" to "ok", "status" to "200",
                    "hasnext" to hasNext, "hasNext" to hasNext, "nextoffset" to offset + limit))
            }
            // search: ringtones whose name or hashtag holds q (case ignored), paged by offset/limit; the
            // hashtags whose name starts with q are its artists
            path == "search" -> page(exchange, query, all().filter { matches(it, query["q"].orEmpty()) },
                artists = tags.filter { query["q"].orEmpty().let { q -> q.isNotBlank() && (it.name.startsWith(q, true) || it.hashtag.startsWith(q, true)) } })
            path.startsWith("hashtag/") -> page(exchange, query, all().filter { tagOf(it).hashtag == path.removePrefix("hashtag/") })
            // collection (no tag): the collections, one per hashtag; tag=premiumringtones: the VIP ringtones
            path == "collection" && query["tag"] == null -> json(exchange, mapOf("data" to tags.map { tag ->
                mapOf("id" to tag.id.toString(), "name" to tag.name, "ntfTitle" to "New in ${tag.name}", "hashtag" to tag.hashtag,
                    "url" to "${url}images/${tag.hashtag}.jpg", "collType" to 0)
            }, "message" to "ok", "status" to "200"))
            path == "collection" && query["tag"] == PREMIUM -> page(exchange, query, all().filter { it["isVip"] == 1 })
            // collection?tag=: the ringtones of a collection (the hashtag it names)
            path == "collection" -> page(exchange, query, all().filter { tagOf(it).hashtag == query["tag"] })
            // suggestion: the hashtags whose name starts with q, with their ringtone counts
            path == "suggestion" -> {
                val q = query["q"].orEmpty()
                val found = tags.filter { it.name.startsWith(q, true) || it.hashtag.startsWith(q, true) }
                json(exchange, mapOf("data" to found.map { tag ->
                    mapOf("id" to tag.id.toString(), "name" to tag.name, "searchkey" to tag.hashtag, "type" to "hashtag",
                        "ringtoneCount" to all().count { tagOf(it) == tag })
                }, "message" to "ok", "status" to "200"))
            }
            // data/mood: each mood's list, the ringtones of one hashtag (peace: calm, relax: piano, happy: funny, ...)
            path == "data/mood" -> json(exchange, mapOf("message" to "ok", "status" to 200, "data" to MOODS.mapValues { (_, hashtag) ->
                all().filter { tagOf(it).hashtag == hashtag } }))
            // statistic: the trending keywords in one comma-separated entry, the hashtags by their ringtones' downloads
            path == "statistic" -> json(exchange, mapOf("data" to listOf(mapOf("id" to "1", "keyword" to
                tags.sortedByDescending { tag -> all().filter { tagOf(it) == tag }.sumOf { downloads(it) } }.joinToString(",") { it.name })),
                "message" to "ok", "status" to "200"))
            // apps: the maker's other apps (made up), with their icon and picture
            path == "apps" -> json(exchange, mapOf("data" to APPS.mapIndexed { i, (name, tag) ->
                mapOf("id" to "${i + 1}", "name" to name, "url" to "market://details?id=example.${tag}app",
                    "icon" to "${url}images/$tag.jpg", "images" to "${url}images/$tag.jpg")
            }, "message" to "ok", "status" to "200"))
            // notifies: the notices of the moment, one per collection (G1's list, a plain array)
            path == "notifies" -> json(exchange, tags.map { tag -> mapOf("id" to tag.id.toString(), "name" to "New in ${tag.name}",
                "description" to "${all().count { tagOf(it) == tag }} ringtones", "type" to "collection",
                "objectId" to "keysearch:#${tag.hashtag}", "countries" to HOME_COUNTRY) })
            // feedback: a posted feedback (JSON) is kept
            path == "feedback" && exchange.requestMethod == "POST" -> {
                feedback += exchange.requestBody.readBytes().decodeToString()
                json(exchange, mapOf("message" to "ok", "status" to 200))
            }
            // requirering: POST keeps a ringtone request (one without a title is refused); GET lists the requests of an e-mail, each
            // done (with its ringtone) once a catalog ringtone holds its title, else in progress
            path == "requirering" && exchange.requestMethod == "POST" -> {
                val body = Gson().fromJson(exchange.requestBody.readBytes().decodeToString(), com.google.gson.JsonObject::class.java)
                fun field(name: String) = body?.get(name)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
                if (field("title").isBlank()) return json(exchange, mapOf("message" to "no title", "status" to 400), 400)
                synchronized(requests) {
                    requests += mapOf("id" to "${requests.size + 1}", "email" to field("email"), "title" to field("title"),
                        "createdDate" to System.currentTimeMillis())
                }
                json(exchange, mapOf("message" to "ok", "status" to 200))
            }
            path == "requirering" -> json(exchange, mapOf("message" to "ok", "statusCode" to "200", "data" to
                synchronized(requests) { requests.filter { it["email"] == query["email"].orEmpty() } }.map { request ->
                    val found = all().firstOrNull { (it["name"] as String).contains(request["title"] as String, true) }
                    mapOf("id" to request["id"], "name" to request["title"], "url" to (found?.get("url") ?: ""),
                        "processStatus" to if (found != null) 1 else 0, "createdDate" to request["createdDate"], "updateType" to 0, "purchased" to 0)
                }))
            path == "ringtopnew" -> page(exchange, query, all().sortedByDescending { it["createdDate"] as Long })
            path == "ringtopdown" -> page(exchange, query, all().sortedByDescending { downloads(it) })
            path == "ringtrends" -> page(exchange, query, all().sortedByDescending { downloads(it) % 97 })
            // home/homepage/for-app?pageid=: the home list, the catalog HOME_PAGE ringtones a page (as its "new"
            // block); pageId names the next page, "0" after the last
            path == "home/homepage/for-app" -> {
                val pageId = query["pageid"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
                val list = all()
                json(exchange, mapOf("message" to "ok", "status" to "200", "data" to mapOf("new" to list.drop((pageId - 1) * HOME_PAGE).take(HOME_PAGE)),
                    "pageId" to if (pageId * HOME_PAGE < list.size) "${pageId + 1}" else "0"))
            }
            // ipinfo/json: where this machine is, as ipinfo tells it (the catalog's home country)
            path == "ipinfo/json" -> json(exchange, mapOf("ip" to exchange.remoteAddress.address.hostAddress,
                "hostname" to "localhost", "city" to "Springfield", "region" to "Illinois", "country" to HOME_COUNTRY))
            path.startsWith("audio/") && path.endsWith(".wav") -> send(exchange, 200, "audio/wav", tone(path.hashCode()))
            path.startsWith("images/") -> {
                val tag = tags.firstOrNull { path == "images/${it.hashtag}.jpg" } ?: return notFound(exchange)
                send(exchange, 200, "image/jpeg", picture(tag.color))
            }
            // storage/<bucket>/<COUNTRY>.zip: the hashtag pictures, one <hashtag>.jpg each, for the catalog's countries
            path.startsWith("calltheme/") -> callTheme(exchange, path.removePrefix("calltheme/"), query)
            // wallpapers/{search?q=,topnew,topdown}: the wallpapers (4 per hashtag, its picture), paged
            path == "wallpapers/search" -> page(exchange, query, wallpapers().filter { w ->
                query["q"].orEmpty().let { q -> q.isNotBlank() && ((w["name"] as String).contains(q, true) || (w["url"] as String).contains("/$q", true)) } })
            path == "wallpapers/topnew" -> page(exchange, query, wallpapers().reversed())
            path == "wallpapers/topdown" -> page(exchange, query, wallpapers().sortedByDescending { Math.floorMod((it["id"] as String).hashCode(), 10_000) })
            path.startsWith("storage/") && path.substringAfterLast('/').removeSuffix(".zip") in COUNTRIES -> {
                val bytes = ByteArrayOutputStream()
                ZipOutputStream(bytes).use { zip ->
                    tags.forEach { zip.putNextEntry(ZipEntry("${it.hashtag}.jpg")); zip.write(picture(it.color)); zip.closeEntry() }
                }
                send(exchange, 200, "application/zip", bytes.toByteArray())
            }
            else -> notFound(exchange)
        }
    }

    /** Call themes: 4 per theme tag; each names its video (under calltheme/media/) and its button set. */
    private val themeTags = listOf(Tag(11, "neon", "Neon", Color(0x80, 0x20, 0xE0)), Tag(12, "love", "Love", Color(0xE0, 0x30, 0x60)),
        Tag(13, "nature", "Nature", Color(0x30, 0xA0, 0x40)))
    private val buttonKeys = listOf("glow", "heart", "leaf")

    private fun themes(): List<Map<String, Any>> = themeTags.flatMapIndexed { t, tag ->
        (1..4).map { n ->
            val id = tag.id * 100L + n
            mapOf("id" to id, "name" to "${tag.name} call $n", "country" to HOME_COUNTRY, "hashtags" to tag.hashtag,
                "hashtagList" to listOf(mapOf("id" to tag.id, "name" to tag.name, "hashtag" to tag.hashtag, "type" to "hashtag")),
                "url" to "${url}calltheme/media/${tag.hashtag}-$n.jpg", "cateId" to tag.id.toString(),
                "buttons" to "[\"${buttonKeys[t]}\"]", "createdDate" to 1_700_000_000_000L - id, "isVip" to if (n == 4) 1 else 0)
        }
    }

    /** The calltheme API of the asset host: home, collection, by-hashtags, similar, buttons, and the media it names. */
    private fun callTheme(exchange: HttpExchange, path: String, query: Map<String, String>) {
        val offset = query["offset"]?.toIntOrNull() ?: 0
        val limit = query["limit"]?.toIntOrNull()?.takeIf { it >= 0 } ?: Int.MAX_VALUE
        fun <T> paged(list: List<T>) = json(exchange, mapOf("message" to "ok", "status" to 200,
            "data" to list.drop(offset).take(limit), "hasnext" to (offset.toLong() + limit < list.size), "nextoffset" to offset + list.drop(offset).take(limit).size))
        val all = themes()
        when {
            path == "home" -> paged(all)
            path == "collection" -> paged(themeTags.mapIndexed { i, tag ->
                val list = all.filter { it["hashtags"] == tag.hashtag }
                mapOf("id" to tag.id, "name" to tag.name, "hashtag" to tag.hashtag, "country" to HOME_COUNTRY, "type" to "hashtag",
                    "url" to "${url}calltheme/media/${tag.hashtag}.jpg", "order" to i, "totalThemes" to list.size, "themes" to list)
            })
            path == "by-hashtags" -> paged(all.filter { it["hashtags"] == query["hashtags"] })
            path == "similar" -> paged(all.filter { it["hashtags"] == query["hashtags"] && it["id"].toString() != query["id"] })
            path == "buttons" -> json(exchange, mapOf("message" to "ok", "status" to 200, "data" to buttonKeys.mapIndexed { i, key ->
                mapOf("id" to i + 1, "btnkey" to key, "url" to "${url}calltheme/buttons/", "isVip" to 0, "isShow" to 1) }))
            path.startsWith("buttons/") && path.endsWith(".json") -> send(exchange, 200, "application/json",
                """{"v":"5.7.0","nm":"${path.substringAfterLast('/')}","fr":30,"ip":0,"op":60,"w":120,"h":120,"layers":[]}""".toByteArray())
            path.startsWith("media/") && path.endsWith(".mp4") -> send(exchange, 200, "video/mp4", tone(path.hashCode()))
            path.startsWith("media/") && path.endsWith(".jpg") -> send(exchange, 200, "image/jpeg",
                picture(themeTags.firstOrNull { path.substringAfterLast('/').startsWith(it.hashtag) }?.color ?: Color.GRAY))
            else -> notFound(exchange)
        }
    }

    private fun all(): List<Map<String, Any>> = categories.flatMap { ringtones(it) }

    private fun wallpapers(): List<Map<String, Any>> = tags.flatMap { tag ->
        (1..4).map { n -> mapOf("id" to "w${tag.id}$n", "name" to "${tag.name} wallpaper $n", "url" to "${url}images/${tag.hashtag}.jpg") }
    }

    @Suppress("UNCHECKED_CAST")
    private fun tagOf(ringtone: Map<String, Any>): Tag =
        tags.first { it.id == (ringtone["listHashtags"] as List<Map<String, Any>>)[0]["id"] }

    private fun matches(ringtone: Map<String, Any>, q: String): Boolean =
        q.isNotBlank() && ((ringtone["name"] as String).contains(q, true) || tagOf(ringtone).hashtag.contains(q, true))

    /** A made-up download count, fixed per ringtone. */
    private fun downloads(ringtone: Map<String, Any>): Int = Math.floorMod((ringtone["id"] as String).hashCode(), 10_000)

    /** One page of a RingtoneResponse: offset/limit from the query (0 and 40 when absent). */
    private fun page(exchange: HttpExchange, query: Map<String, String>, list: List<Map<String, Any>>, artists: List<Tag> = emptyList()) {
        val offset = query["offset"]?.toIntOrNull() ?: 0
        val limit = query["limit"]?.toIntOrNull() ?: 40
        json(exchange, mapOf("message" to "ok", "status" to 200, "data" to list.drop(offset).take(limit),
            "hasNext" to (offset + limit < list.size), "nextoffset" to offset + limit,
            "artistHashtags" to artists.map { tag -> mapOf("id" to tag.id, "hashtag" to tag.hashtag, "name" to tag.name,
                "ringtoneCount" to all().count { tagOf(it) == tag }, "url" to "${url}images/${tag.hashtag}.jpg") }))
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }.associate {
            val (k, v) = it.split('=', limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun json(exchange: HttpExchange, body: Any, code: Int = 200) =
        send(exchange, code, "application/json", Gson().toJson(body).toByteArray())

    private fun notFound(exchange: HttpExchange) = send(exchange, 404, "text/plain", "not found".toByteArray())

    private fun send(exchange: HttpExchange, code: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    /** A 16x16 picture of one colour. */
    private fun picture(color: Color): ByteArray {
        val image = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { this.color = color; fillRect(0, 0, 16, 16); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()
    }

    /** Half a second of a sine tone, 8 kHz 16-bit mono PCM in a WAV container; the pitch follows seed. */
    private fun tone(seed: Int): ByteArray {
        val rate = 8000
        val samples = rate / 2
        val frequency = 300 + Math.floorMod(seed, 600)
        val buffer = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(samples * 2)
        for (i in 0 until samples) buffer.putShort((sin(2 * PI * frequency * i / rate) * 8000).toInt().toShort())
        return buffer.array()
    }

    companion object {
        private const val RINGTONES_PER_CATEGORY = 25
        private const val HOME_PAGE = 25
        private const val HOME_COUNTRY = "US"
        private const val PREMIUM = "premiumringtones"
        private val APPS = listOf("Call Themes" to "retro", "Calm Sounds" to "calm", "Piano Alarms" to "piano")
        private val COUNTRIES = setOf(HOME_COUNTRY, "GB", "VN", "BR", "IN")
        private val MOODS = linkedMapOf("peacemood" to "calm", "relaxmood" to "piano", "happymood" to "funny",
            "energymood" to "drums", "lovingmood" to "bells", "feelsmood" to "retro")
    }
}
