/*
 * Builds the app's server URLs for downloads, default ring lists, feedback, categories,
 * collections and storage folders from one shared RingtoneUrls instance returned by getInstance.
 * The query templates are fixed once in the companion initializer with the app id baked in. Hosts
 * are read from ConfigBuilder each time a URL is built, while setupServer copies the notification
 * servers and the ring storage path from the fetched common config. Each inner URL class is set up
 * through chained with-setters and produces its string in buildUrl. DownloadUrl and PatternUrl
 * read the locale from the singleton, so calling withCountry on it changes every later download
 * and pattern URL.
 */
package app.prefs

import app.config2.ConfigBuilder
import app.util.AppUtils
import com.google.firebase.SecurityToken
import com.raltavo.entertainment.freeringtone.MainApplication
import java.io.Serializable
import java.util.Locale

class RingtoneUrls : Serializable {

    /**
     * Set only by withCountry, as the default locale's language joined to a country code, and sent
     * as the lang query value.
     */
    var locale = "en_US"
        private set
    /**
     * Kept as a string because it is formatted straight into the pattern URL's last placeholder.
     */
    var enabledFlag = "true"
        private set
    private var serverNtf = ""
    private var serverNtfV2 = ""
    /**
     * Empty until updateRingStoragePath runs; storageUrl turns an empty value into null.
     */
    private var ringStoragePath = ""
    private var storage = ""

    /**
     * Read from ConfigBuilder on every access, so URLs built after a config change use the new
     * host.
     */
    val baseUrl: String
        get() = ConfigBuilder.assetUrl

    // Replaces the last segment of storageUrl with lastPath, keeping a trailing slash if there was one.
    private fun joinStoragePath(storageUrl: String?, lastPath: String): String {
        // A null or blank storage URL comes back empty rather than as a bare suffix.
        val folder = (storageUrl ?: "").trim()
        if (folder.isEmpty()) return folder
        val suffix = lastPath.trim().trim('/')
        // With nothing to substitute, the folder is returned unchanged.
        if (suffix.isEmpty()) return folder
        val base = folder
        // Trailing slashes are counted so the result keeps at most one; for example,
        // "h/a/ringstorage//" with "colorcallstorage" gives "h/a/colorcallstorage/".
        val trailingSlashCount = base.length - base.trimEnd('/').length
        val trimmed = base.trimEnd('/')
        // Keeps everything up to and including the last slash; with no slash the prefix is empty
        // and the result is just the suffix.
        val parentPrefix = trimmed.lastIndexOf('/').let { idx ->
            if (idx >= 0) trimmed.substring(0, idx + 1) else ""
        }
        val trailingSlash = if (trailingSlashCount > 0) "/" else ""
        return "$parentPrefix$suffix$trailingSlash"
    }

    fun loadServerNtf() {
        val container = MainApplication.getInstance()
        val info = container.commonInfoConfig.commonInfo
        serverNtf = info.serverNtf
        serverNtfV2 = info.serverNtfV2
        // An empty endpoint leaves the stored monitoring endpoint as it was.
        if (info.endpointMnt.isNotEmpty()) {
            container.preferencesHelper.monitoringEndpoint = info.endpointMnt
        }
    }

    /** Loads the servers and the ring storage path from the fetched config. */
    fun setupServer() {
        loadServerNtf()
        updateRingStoragePath()
    }

    fun updateRingStoragePath() {
        val configManager = MainApplication.getInstance().commonInfoConfig
        val info = configManager.commonInfo
        // folderUrl takes priority, and baseUrl is used only when folderUrl is empty.
        var path = ConfigBuilder.folderUrl
        if (path.isEmpty()) path = ConfigBuilder.baseUrl
        if (!path.contains("/ringstorage/") && !path.contains("storinghashtag")) {
            path = if (info.isRingtoneCoordinator) {
                path + info.ringStorageSuffix + "/ringstorage/"
            } else {
                path + "/ringstorage/"
            }
        }
        ringStoragePath = path
    }

    /**
     * Mutates and returns this so calls can chain; for example, a French default locale with "CA"
     * gives "fr_CA".
     */
    fun withCountry(country: String): RingtoneUrls {
        locale = "${Locale.getDefault().language}_$country"
        return this
    }

    fun setStorage(storage: String) {
        this.storage = storage
    }

    fun newDownloadFactory() = DownloadUrlFactory()
    fun newFeedbackUrl() = FeedbackUrl()
    fun newDefaultRingsUrl() = DefaultRingsUrl()

    /**
     * The path defaults to empty, and the result may be null; the callers below pass it on as is.
     */
    fun resolvePath(path: String = ""): String? = ConfigBuilder.getStorageUrlFor(path)

    fun resolveColorCallPath(path: String = ""): String? =
        resolveStoragePath(path, "colorcallstorage")

    /**
     * Swaps the last folder of the resolved storage URL for lastPath, turning ".../ringstorage/"
     * into ".../colorcallstorage/".
     */
    fun resolveStoragePath(path: String, lastPath: String): String? =
        joinStoragePath(resolvePath(path), lastPath)

    /**
     * PatternUrl is private, so it is handed out typed as UrlBase.
     */
    fun newPatternUrl(): UrlBase = PatternUrl(pagePattern)

    fun getStorage(): String = storage

    /** The ring storage base (ending in "/ringstorage/") that mp3 URLs are moved onto; null until it is set. */
    fun storageUrl(): String? = ringStoragePath.ifEmpty { null }

    /** The asset host that relative icon and image paths hang from. */
    fun getRootUrl(): String = baseUrl

    // --- Inner URL classes ---

    inner class DownloadUrlFactory : UrlBuilder<DownloadUrl>() {
        fun newDownload(id: String?, type: String, datatype: String?) =
            DownloadUrl().withDownId(id).withType(type).withDatatype(datatype)

        fun newDownloadFromPath(path: String) = DownloadUrl(path)
    }

    inner class DownloadUrl : UrlBase {
        private var downId: String? = null
        /**
         * The query type used when withType is never called.
         */
        private var type = "down"
        private var datatype: String? = ""
        private var path: String? = null

        constructor(path: String?) {
            this.path = path
        }

        constructor()

        override fun buildUrl(): String {
            // A direct path takes precedence over downId; the URL is the storage root resolved for
            // that path followed by the path itself.
            if (!path.isNullOrEmpty()) {
                return "${resolvePath(path!!)}$path"
            }
            if (!downId.isNullOrEmpty()) {
                // Locale and host come from the shared instance, not from the enclosing one.
                val urls = getInstance()
                // With a datatype the longer template is used; each argument array follows its
                // template's placeholder order: id, type, datatype if present, lang, mobile id,
                // token.
                val formatTemplate = if (!datatype.isNullOrEmpty()) downloadDataFormat else downloadFormat
                val args: Array<Any> = if (!datatype.isNullOrEmpty()) {
                    arrayOf(downId!!, type, datatype!!, urls.locale,
                        AppUtils.getHexToken(), SecurityToken.a.d())
                } else {
                    arrayOf(downId!!, type, urls.locale,
                        AppUtils.getHexToken(), SecurityToken.a.d())
                }
                return urls.baseUrl + String.format(formatTemplate, *args)
            }
            // Having neither a path nor an id yields an empty string rather than an exception.
            return ""
        }

        fun withDatatype(datatype: String?): DownloadUrl { this.datatype = datatype; return this }
        fun withDownId(downId: String?): DownloadUrl { this.downId = downId; return this }
        fun withType(type: String): DownloadUrl { this.type = type; return this }
    }

    inner class DefaultRingsUrl : UrlBase() {
        private var page = ""
        private var keyApp = ""
        private var country = ""
        private var campaign = ""
        private var adGroup = ""

        fun withCampaign(campaign: String): DefaultRingsUrl { this.campaign = campaign; return this }
        fun withCountry(country: String): DefaultRingsUrl { this.country = country; return this }
        fun withAdGroup(adGroup: String): DefaultRingsUrl { this.adGroup = adGroup; return this }
        fun withKeyApp(keyApp: String): DefaultRingsUrl { this.keyApp = keyApp; return this }
        fun withPage(page: String): DefaultRingsUrl { this.page = page; return this }

        /**
         * Arguments line up with defaultRingsFormat: keyApp fills the path segment, followed by
         * country, page, mobile id, token, first-open flag, campaign and ad group; unset fields
         * are sent as empty values.
         */
        override fun buildUrl(): String =
            baseUrl + String.format(
                defaultRingsFormat,
                keyApp, country, page,
                AppUtils.getHexToken(),
                SecurityToken.a.d(),
                AppUtils.isFreshInstallWindow,
                campaign, adGroup
            )
    }

    inner class FeedbackUrl : UrlBase() {
        override fun buildUrl(): String =
            baseUrl + String.format(feedbackFormat, SecurityToken.a.d())
    }

    inner class CategoryUrl : UrlBase() {
        private var image = ""
        private var folderPath = ""

        fun withFolderPath(folderPath: String): CategoryUrl { this.folderPath = folderPath; return this }
        fun withImage(image: String): CategoryUrl { this.image = image; return this }

        /**
         * The storage root is resolved from the image name, and then
         * "categories/<folderPath>/<image>" is appended.
         */
        override fun buildUrl(): String =
            resolvePath(image) + String.format(categoryPathFormat, folderPath, image)

        /**
         * Initialized during construction, so it is ready before buildUrl can run even though it
         * is declared after it.
         */
        private val categoryPathFormat = "categories/%s/%s"
    }

    inner class CollectionUrl : UrlBase() {
        private var image = ""
        fun withImage(image: String): CollectionUrl { this.image = image; return this }
        /**
         * Uses the default storage root and places the app key, with its version suffix stripped,
         * between "collections/" and the image.
         */
        override fun buildUrl(): String =
            resolvePath() + "collections/" +
                "${AppUtils.stripVersionSuffix(MainApplication.getInstance().homeViewModel.secretKey)}/$image"
    }

    private inner class PatternUrl(private val urlPattern: String) : UrlBase() {
        /**
         * Placeholders are filled in order: locale, mobile id, token, enabledFlag.
         */
        override fun buildUrl(): String {
            val urls = getInstance()
            return urls.baseUrl + String.format(urlPattern,
                urls.locale, AppUtils.getHexToken(),
                SecurityToken.a.d(), urls.enabledFlag)
        }
    }

    abstract inner class UrlBuilder<K : UrlBase>

    companion object {
        private const val serialVersionUID = 1L
        var defaultConfigUrl = ""; private set
        var defaultConfigUrlV2 = ""; private set
        var defaultRingsFormat = ""; private set
        private var reservedPrefixA = ""
        private var reservedPrefixB = ""
        private var reservedPrefixC = ""
        private var pagePattern = ""
        var downloadFormat = ""; private set
        var downloadDataFormat = ""; private set
        var feedbackFormat = ""; private set

        /**
         * Runs once when the companion is first used; the app id is read at that point and baked
         * into every template, so a later change to the key is not reflected.
         */
        init {
            val appId = MainApplication.getInstance().homeViewModel.secretKey
            defaultConfigUrl = AppUtils.concat("https://configs.example/default/",
                ConfigBuilder.profilesPath, "gz_data.json")
            defaultConfigUrlV2 = AppUtils.concat("https://configs.example/defaultv2/",
                ConfigBuilder.profilesPath, "gz_data.json")
            // Each %s is filled by position in the matching buildUrl, so the number of arguments
            // passed there must equal the placeholders here.
            downloadFormat = "download/%s?type=%s&lang=%s&mobileid=%s&token=%s&appid=$appId"
            defaultRingsFormat = "defaultrings/%s?country=%s&page=%s&config=false&mobileid=%s&token=%s&firstopen=%s&campaign=%s&adgroup=%s&appid=$appId"
            downloadDataFormat = "download/%s?type=%s&datatype=%s&lang=%s&mobileid=%s&token=%s&appid=$appId"
            feedbackFormat = "feedback?token=%s&appid=$appId"
        }

        private var sInstance: RingtoneUrls? = null

        /**
         * Gives the getter the JVM name instance, so it does not clash with the signature of the
         * getInstance function below.
         */
        @get:JvmName("instance")
        val instance: RingtoneUrls get() = getInstance()

        /**
         * Creates the shared instance lazily; the second null check inside the lock stops two
         * first callers racing each other from both creating one.
         */
        fun getInstance(): RingtoneUrls {
            if (sInstance == null) {
                synchronized(RingtoneUrls::class.java) {
                    if (sInstance == null) initialize()
                }
            }
            return sInstance!!
        }

        fun initialize() { createInstance() }
        /**
         * Replaces any existing instance unconditionally, dropping its locale, storage and loaded
         * server paths.
         */
        fun createInstance(): RingtoneUrls? { sInstance = RingtoneUrls(); return sInstance }
    }
}
