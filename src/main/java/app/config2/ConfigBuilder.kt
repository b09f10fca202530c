/*
 * Holds process-wide URL settings that setters fill, and builds request URLs from them,
 * RegionSettings.regionCode and the device locale. Setters only store values, and the readers
 * choose among them. Profile URLs prefer the override format. Storage URLs prefer the VN storage
 * URL, then folderUrl, then the default that initDefaultStorage builds. Region-keyed values prefer
 * an exact region code over a broad region group.
 */
package app.config2

import android.text.TextUtils
import logging.Logger2
import java.util.Locale

object ConfigBuilder {
    var countryCode: String = ""
        private set
    var baseUrl: String = ""
        private set
    private var profileUrlFormat = ""
    private var secondaryUrl = ""
    var cdnUrl: String = ""
        private set
    var ringBaseUrl: String = ""
        private set
    var ringUrlPrefix: String = ""
        private set
    var regionOverride: String = ""
        private set
    private var profileUrlFormatOverride = ""
    var assetUrl: String = ""
        private set
    var logoUrl: String = ""
        private set

    /**
     * Unlike the other URLs it starts non-empty, so profileBaseUrl has a value before any setter
     * runs.
     */
    var middlewareUrl = "https://cdp-middleware.example/"
        private set
    val profilesPath = "api/profiles"

    fun setRegionOverride(regionOverride: String) {
        this.regionOverride = regionOverride
    }

    fun setLogoUrl(logoUrl: String) {
        this.logoUrl = logoUrl
    }
    fun setAssetUrl(assetUrl: String) {
        this.assetUrl = assetUrl
    }
    fun setRingBaseUrl(ringBaseUrl: String) {
        this.ringBaseUrl = ringBaseUrl
    }
    fun setRingUrlPrefix(ringUrlPrefix: String) {
        this.ringUrlPrefix = ringUrlPrefix
    }
    fun setCdnUrl(cdnUrl: String) {
        this.cdnUrl = cdnUrl
    }
    var folderUrl: String = ""
        private set

    fun setFolderUrl(folderUrl: String) {
        this.folderUrl = folderUrl
    }

    private var vnStorageUrl = ""
    fun setVnStorageUrl(storageNCVN: String) {
        vnStorageUrl = storageNCVN
    }

    private var folderSupport = ""
    /**
     * Filled by setFolderSupport and consulted only while folderSupport is non-empty.
     */
    private var folderSupportPrefixes: List<String> = ArrayList()
    /**
     * Returns the country part of the first supported locale that starts with the lower-cased
     * device language. For example, fr matches fr_FR and gives FR, while a language with no entry,
     * such as en, gives the fallback OT.
     */
    fun getLocaleCode(): String {
        val langCode = Locale.getDefault().language
        val languageLower = langCode.lowercase(Locale.ENGLISH)
        for (locale in RegionSettings.supportedLocales) {
            if (locale.startsWith(languageLower)) {
                return locale.replace("${languageLower}_", "")
            }
        }
        return RegionSettings.fallbackRegionCode
    }

    /**
     * The format gets two arguments: device language, underscore and region code (for example
     * fr_OT), then the token. A non-empty override format wins.
     */
    fun buildProfileUrl(token: String): String {
        val locale = Locale.getDefault().language + "_" + RegionSettings.regionCode
        if (profileUrlFormatOverride.isNotEmpty()) {
            return String.format(profileUrlFormatOverride, locale, token)
        }
        return String.format(profileUrlFormat, locale, token)
    }

    /**
     * An entry whose key equals the region code, ignoring case, returns at once. Otherwise the
     * last entry whose key equals detectRegion's group wins. For example, code de with the sample
     * pattern gives group EU and so eu_1. Entries without a colon are skipped, and no match gives
     * null.
     */
    fun resolveRegionValue(pattern: String): String? {
        // Pattern: "REGION:value;REGION:value", e.g. "OT:ot_1;US:us_1;AS:as_1;EU:eu_1"
        var result: String? = null
        val currentRegion = detectRegion()
        pattern.split(";").forEach { part ->
            val parts = part.split(":", limit = 2)
            if (parts.size == 2) {
                if (parts[0].equals(RegionSettings.regionCode, ignoreCase = true)) {
                    result = parts[1]
                    return result
                }
                if (currentRegion == parts[0]) {
                    result = parts[1]
                }
            }
        }
        return result
    }

    /**
     * Case-insensitive substring tests on the comma lists, checked EU, then AS, then EA, and US
     * when none matches.
     */
    private fun detectRegion(): String {
        if (EU.contains(RegionSettings.regionCode, true)) {
            return "EU"
        }
        if (AS.contains(RegionSettings.regionCode, true)) {
            return "AS"
        }
        if (EA.contains(RegionSettings.regionCode, true)) {
            return "EA"
        }
        return "US"
    }

    /**
     * An empty folderSupport admits every path; otherwise the path must contain one prefix
     * anywhere.
     */
    private fun isFolderSupported(path: String): Boolean {
        if (TextUtils.isEmpty(folderSupport)) {
            return true
        }
        for (prefix in folderSupportPrefixes) {
            if (path.contains(prefix)) {
                return true
            }
        }
        return false
    }

    private var storageUrl = ""

    /**
     * Order: VN storage for paths containing that literal when set, then folderUrl when set and
     * supported, then storageUrl, which is empty until initDefaultStorage runs.
     */
    fun getStorageUrlFor(path: String): String {
        if (path.contains("nhacchuongvn") && !TextUtils.isEmpty(vnStorageUrl)) {
            return vnStorageUrl
        }
        if (!TextUtils.isEmpty(folderUrl) && isFolderSupported(path)) {
            return folderUrl
        }
        return storageUrl
    }

    /**
     * The lower-cased code is tested as a substring of each list. For example, fr turns
     * /tpconfigs/ and us-west-2 into /tpconfigseu/ and eu-west-2, and an Asian-list code gets
     * tpconfigsasia and ap-southeast-1. Other codes leave the URL unchanged.
     */
    fun rewriteRegionUrl(countryCode: String, originUrl: String): String {
        val countryCodeLower = countryCode.lowercase(Locale.ENGLISH)
        if (",al,ad,at,by,be,ba,bg,hr,cy,cz,dk,ee,fo,fi,fr,de,gi,gr,hu,is,ie,im,it,rs,lv,li,lt,lu,mk,mt,md,mc,me,nl,no,pl,pt,ro,ru,sm,rs,sk,si,es,se,ch,ua,gb,va,rs,ml,so,ng,ci,uz,au,ye,mr,bf,ly,sn,".contains(countryCodeLower, false)) {
            return originUrl.replace("/tpconfigs/", "/tpconfigseu/", false)
                .replace("us-west-2", "eu-west-2", false)
        }
        if (",af,am,az,bh,bd,bt,bn,kh,cx,cc,io,ge,id,ir,iq,il,jo,kz,kw,kg,la,lb,mo,my,mv,mn,mm,np,kp,om,ps,ph,qa,sa,sg,lk,sy,tj,th,tr,tm,ae,vn,tw,jp,kr,hk,cn,".contains(countryCodeLower, false)) {
            return originUrl.replace("/tpconfigs/", "/tpconfigsasia/", false)
                .replace("us-west-2", "ap-southeast-1", false)
        }
        return originUrl
    }

    /**
     * Starts from folderUrl, or baseUrl when that is empty, and appends region code plus
     * /ringstorage/ unless already present. For example, a base ending in / with region OT gains
     * OT/ringstorage/.
     */
    fun initDefaultStorage() {
        var url = folderUrl.ifEmpty { baseUrl }
        if (!url.contains("/ringstorage/")) {
            url += "${RegionSettings.regionCode}/ringstorage/"
        }
        storageUrl = url
        Logger2.log("ConfigBuilder", "init default storage: $storageUrl")
    }

    /** The API base tried again after the main one fails (the secondary server). */
    fun fallbackApiUrl(): String = secondaryUrl

    /** The storage base tried again after the ringtone storage fails (the CDN). */
    fun fallbackStorageUrl(): String = cdnUrl

    /** The profiles service base and path, tried again after a profiles request fails. */
    fun profileBaseUrl(): String = middlewareUrl

    fun profilePath(): String = profilesPath

    fun setSecondaryUrl(secondaryUrl: String) {
        this.secondaryUrl = secondaryUrl
    }

    fun setCountryCode(countryCode: String) {
        this.countryCode = countryCode
    }

    fun setBaseUrl(baseUrl: String) {
        this.baseUrl = baseUrl
    }

    fun setMiddlewareUrl(middlewareUrl: String) {
        this.middlewareUrl = middlewareUrl
    }

    /**
     * An empty value leaves the old prefixes in place, but isFolderSupported then ignores them.
     */
    fun setFolderSupport(folderSupport: String?) {
        this.folderSupport = folderSupport!!
        if (!TextUtils.isEmpty(folderSupport)) {
            folderSupportPrefixes = Regex(",").split(folderSupport)
        }
    }

    fun setProfileUrlFormat(profileUrlFormat: String) {
        this.profileUrlFormat = profileUrlFormat
    }

    fun setProfileUrlFormatOverride(profileUrlFormatOverride: String) {
        this.profileUrlFormatOverride = profileUrlFormatOverride
    }

    private var EU =
        ",al,ad,at,by,be,ba,bg,hr,cy,cz,dk,ee,fo,fi,fr,de,gi,gr,hu,is,ie,im,in,it,rs,lv,li,lt,lu,mk,mt,md,mc,me,nl,no,pl,pt,ro,ru,sm,rs,sk,si,es,se,ch,ua,gb,va,rs,ml,so,ng,ci,uz,au,ye,mr,bf,ly,sn,za" // Country codes mapped to the EU region
    private var AS =
        ",af,am,az,bh,bd,bt,bn,kh,cx,cc,io,ge,id,ir,iq,il,jo,kz,kw,kg,la,lb,mo,my,mv,mn,mm,np,kp,om,ps,ph,qa,sa,sg,lk,sy,tj,th,tr,tm,ae,vn," // Country codes mapped to the AS region
    private var EA = ",tw,jp,kr,hk,cn," // Country codes mapped to the EA region
}
