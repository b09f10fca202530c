package com.raltavo.entertainment.freeringtone.remote.model

import app.config2.ConfigBuilder
import app.prefs.RingtoneUrls
import app.util.AppConfig
import app.util.AppUtils
import com.raltavo.entertainment.freeringtone.MainApplication
import java.net.URLEncoder

/**
 * The servers of the earlier app version, read from the live config (ConfigBuilder): the asset
 * host that category and collection pictures hang from, and the storage that a ringtone's url
 * picks.
 */
object ServerConfig {
    @get:JvmName("instanceRef")
    val instance: ServerConfig
        get() = this

    fun getInstance(): ServerConfig = this

    /** The asset host followed by [path]. */
    fun getBaseUrl(path: String): String = ConfigBuilder.assetUrl + path

    /** The storage base for [url]: the storage whose folders hold it. */
    fun getServerUrl(url: String): String = ConfigBuilder.getStorageUrlFor(url)

    /** The download server: the config's ringtone base. */
    val serverDownload: String
        get() = ConfigBuilder.baseUrl

    val current: ServerConfig
        get() = this

    /** The main storage (the config's folder URL). */
    var storageOrigin: String?
        get() = ConfigBuilder.folderUrl
        set(value) = ConfigBuilder.setFolderUrl(value ?: "")

    /** The storage of the "nhacchuongvn" folders. */
    var storageNCVN: String? = null
        set(value) {
            field = value
            ConfigBuilder.setVnStorageUrl(value ?: "")
        }

    /** The ringtone API (the client's base URL); the routes below hang from it. */
    val BASE_URL: String
        get() = AppConfig.baseUrl

    /** The API base followed by [path]. */
    fun buildUrl(path: String): String = BASE_URL + path

    const val collectionPath = "categories"
    const val hashTagsPath = "statistic?type=keyword"
    const val newRingtonesPath = "ringtopnew"
    const val topDownPath = "ringtopdown"
    const val pathHashtag10002 = "ringtopnew"
    const val pathHashtag10003 = "ringtopdown"
    const val pathHashtag10004 = "ringtrends"
    const val pathHashtag10006 = "collection?tag=premiumringtones"
    const val pathChristmas = "hashtag/christmas"

    /** A category's ringtones: id, language, offset, limit. */
    const val SUB_URI_SEARCH = "ringtones?cat=%s&lang=%s&offset=%s&limit=%s"

    /** A collection's ringtones: its hashtag, language. */
    const val SUB_URI_COLLECTION = "collection?tag=%s&lang=%s"

    /** The collections list. */
    val localCollectionHost: String
        get() = BASE_URL
    const val localCollectionPath = "collection"

    /** The home list's page [pageId]: the app's default ringtones of the user's country. */
    fun ringtoneUrl(pageId: Int): String = RingtoneUrls.instance.newDefaultRingsUrl()
        .withKeyApp(AppUtils.stripVersionSuffix(MainApplication.getInstance().homeViewModel.secretKey))
        .withCountry(ConfigBuilder.countryCode)
        .withPage(pageId.toString())
        .buildUrl()

    /** The home list kept on S3 per country: no config names it yet (empty until one does). */
    var ringtonesS3Url: String = ""

    fun originStorageUrl(): String =
        buildUrl("java-storage/storage/rest/getoriginstorage?country=" + ConfigBuilder.countryCode)

    /** The FAQ page (the bundled one). */
    const val faqUrl = "file:///android_asset/faq"

    /**
     * A search for [keyword], 20 a page; with [reco] the suggestions for it instead.
     */
    fun buildSearchUrl(
        keyword: String,
        page: Int = 1,
        useAlgorithm: Boolean = false,
        reco: Boolean = false,
        param: String = ""
    ): String = if (reco) {
        buildUrl("suggestion?q=" + URLEncoder.encode(keyword, "UTF-8"))
    } else {
        buildUrl("search?q=" + URLEncoder.encode(keyword, "UTF-8") + "&offset=" + (page - 1) * 20 + "&limit=20")
    }

    /** The ringtones of one hashtag: hashtag, page, language, offset, limit. */
    object SEARCH_HASHTAG {
        val urlPrefix: String
            get() = BASE_URL
        const val formatString = "hashtag/%1\$s?lang=%3\$s&offset=%4\$s&limit=%5\$s"
    }
}
