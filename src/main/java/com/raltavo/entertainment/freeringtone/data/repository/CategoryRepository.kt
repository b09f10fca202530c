/*
 * Loads the category list and each category's ringtones through the API client and reports results
 * to caller-supplied success and error callbacks instead of returning them. The category list is
 * shared through the session object's list. Once that list is non-empty, fetchCategory serves it
 * without a network call, and a successful fetch replaces its contents. Four fixed category ids
 * use their own endpoints and come back as one page with no next page. Any other id goes through
 * the paged category endpoint at 40 items per page. Every request carries the locale from
 * RingtoneUrls, the mobile id, a SecurityToken value, the session's secret key and the
 * fresh-install flag.
 */
package com.raltavo.entertainment.freeringtone.data.repository

import com.google.firebase.SecurityToken
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.model.ObjectCateJson
import com.raltavo.entertainment.freeringtone.data.network.ApiClient
import javax.inject.Inject
import network.ErrorMessages
import app.network.Result
import app.prefs.RingtoneUrls
import app.prefs2.AppPreferencesHelper
import app.util.AppLog
import app.util.AppUtils
import app.util.HomeViewModel

/**
 * The session object supplies both the category cache and the secret key, so each instance reads
 * and writes state shared with whatever else holds that object.
 */
class CategoryRepository @Inject constructor(
    private val mobileId: String,
    private val apiClient: ApiClient,
    private val storage: AppPreferencesHelper,
    private val appSessionMng: HomeViewModel
) {
    /**
     * Prefix for this class's log messages.
     */
    private val TAG = "CategoryRepository"

    /* ---------- Categories ---------- */

    suspend fun fetchCategory(
        onSuccess: (List<ObjectCateJson.Category>) -> Unit,
        onError: (String) -> Unit
    ) {
        // Check in-memory cache first
        if (appSessionMng.categories.isNotEmpty()) {
            AppLog.logInfo("$TAG >>>>>>>>>>>> get list cate from cache appSessionMng.listCategory size = ${appSessionMng.categories.size}")
            // On a cache hit only onSuccess runs, with the cached list itself rather than a copy.
            onSuccess(appSessionMng.categories)
            return
        }
        // Reached only when the cache is empty, which includes every call until a fetch returns at
        // least one category.
        val result = apiClient.getCategoryList(
            RingtoneUrls.getInstance().locale,
            mobileId,
            SecurityToken.a.d(),
            appSessionMng.secretKey,
            AppUtils.isFreshInstallWindow
        )
        if (result is Result.Success) {
            result?.value?.let {
                // The callback gets the response data before the cache is refilled. An empty
                // response list leaves the cache empty, so the next call hits the network again.
                onSuccess(it.data)
                appSessionMng.categories.clear()
                appSessionMng.categories.addAll(it.data)
            }
        }
        // Only NetworkError and ServerError reach onError. A result that is neither Success nor
        // one of these calls no callback at all.
        if (result is Result.Failure.NetworkError) {
            onError(ErrorMessages.describe(result))
            AppLog.logDebug("$TAG >>>>>>>>>>>>onException:${ErrorMessages.describe(result)}")
        } else if (result is Result.Failure.ServerError) {
            onError(ErrorMessages.describe(result))
            AppLog.logDebug("$TAG >>>>>>>>>>>>onException:${ErrorMessages.describe(result)}")
        } else if (result is Result.Failure.NetworkError) {
            onError(ErrorMessages.describe(result))
            AppLog.logDebug("$TAG >>>>>>>>>>>>onException:${ErrorMessages.describe(result)}")
        }
    }

    /* ---------- Category ringtones ---------- */
    private fun getSortOrder(): String {
        // Fixed sort key sent only with the paged category request, never to the four dedicated
        // endpoints.
        return "downDate_desc"
    }

    /**
     * Picks the endpoint by categoryId. Success always reports a hasnext flag with the list, and
     * only NetworkError and ServerError results call onError.
     */
    suspend fun fetchRingtoneByCategory(
        categoryId: String,
        page: Int,
        onSuccess: (List<Ringtone>, hasnext: Boolean) -> Unit,
        onError: (String) -> Unit
    ) {
        // The special ids are checked before paging, so page has no effect for them and each
        // branch returns early.
        if (categoryId == "10001") {
            // fetch newest ringtones
            val result = apiClient.getTopNewRingtone(
                RingtoneUrls.getInstance().locale,
                mobileId,
                SecurityToken.a.d(),
                appSessionMng.secretKey,
                AppUtils.isFreshInstallWindow
            )
            if (result is Result.Success) {
                result?.value?.let {
                    // These endpoints are not paged, so hasnext is always false here and the
                    // caller should not request further pages.
                    onSuccess(it.data, false)
                }
            }
            if (result is Result.Failure.NetworkError) {
                onError(ErrorMessages.describe(result))
            } else if (result is Result.Failure.ServerError) {
                onError(ErrorMessages.describe(result))
            } else if (result is Result.Failure.NetworkError) {
                onError(ErrorMessages.describe(result))
            }
            return
        }
        if (categoryId == "10002") {
            // fetch top downloaded ringtones
            val result = apiClient.getTopDownRingtone(
                RingtoneUrls.getInstance().locale,
                mobileId,
                SecurityToken.a.d(),
                appSessionMng.secretKey,
                AppUtils.isFreshInstallWindow
            )
            if (result is Result.Success) {
                result?.value?.let {
                    onSuccess(it.data, false)
                }
            }
            if (result is Result.Failure.NetworkError) {
                onError(ErrorMessages.describe(result))
            } else if (result is Result.Failure.ServerError) {
                onError(ErrorMessages.describe(result))
            } else if (result is Result.Failure.NetworkError) {
                onError(ErrorMessages.describe(result))
            }
            return
        }
        if (categoryId == "10003") {
            // fetch trending ringtones
            val result = apiClient.getTrendingRingtone(
                RingtoneUrls.getInstance().locale,
                mobileId,
                SecurityToken.a.d(),
                appSessionMng.secretKey,
                AppUtils.isFreshInstallWindow
            )
            if (result is Result.Success) {
                result?.value?.let {
                    onSuccess(it.data, false)
                }
            }
            if (result is Result.Failure.NetworkError) {
                onError(ErrorMessages.describe(result))
            } else if (result is Result.Failure.ServerError) {
                onError(ErrorMessages.describe(result))
            } else if (result is Result.Failure.NetworkError) {
                onError(ErrorMessages.describe(result))
            }
            return
        }
        // Unlike the other three dedicated calls, this one sends an extra leading string argument.
        if (categoryId == "10004") {
            // fetch premium ringtones
            val result = apiClient.getPremiumRingtone(
                "premiumringtones",
                RingtoneUrls.getInstance().locale,
                mobileId,
                SecurityToken.a.d(),
                appSessionMng.secretKey,
                AppUtils.isFreshInstallWindow
            )
            if (result is Result.Success) {
                result?.value?.let {
                    onSuccess(it.data, false)
                }
            }
            if (result is Result.Failure.NetworkError) {
                onError(ErrorMessages.describe(result))
            } else if (result is Result.Failure.ServerError) {
                onError(ErrorMessages.describe(result))
            } else if (result is Result.Failure.NetworkError) {
                onError(ErrorMessages.describe(result))
            }
            return
        }
        // Zero or negative pages are clamped to 1, so page = 0 and page = 1 both give offset 0.
        val pageNum = if (page <= 0) 1 else page
        // Offset counts items, not pages. For example, page 3 gives (3 - 1) * 40 = 80, and the
        // request asks for items 80 through 119.
        val offset = (pageNum - 1) * 40
        // The argument order and types differ from the other endpoints: the offset and
        // fresh-install flag are sent as strings, the page size as an Int, and the secret key
        // comes last.
        val result = apiClient.fetchRingtoneByCategoryId(
            categoryId,
            RingtoneUrls.getInstance().locale,
            offset.toString(),
            40,
            getSortOrder(),
            mobileId,
            SecurityToken.a.d(),
            AppUtils.isFreshInstallWindow.toString(),
            appSessionMng.secretKey
        )
        if (result is Result.Success) {
            result?.value?.let {
                // Only this paged path takes hasnext from the response, which lets the caller
                // decide whether to load page + 1.
                onSuccess(it.data, it.hasnext)
            }
        }
        // Paged failures are also written to the debug log with the same text passed to onError.
        if (result is Result.Failure.NetworkError) {
            onError(ErrorMessages.describe(result))
            AppLog.logDebug("$TAG >>>>>>>>>>>>onException:${ErrorMessages.describe(result)}")
        } else if (result is Result.Failure.ServerError) {
            onError(ErrorMessages.describe(result))
            AppLog.logDebug("$TAG >>>>>>>>>>>>onException:${ErrorMessages.describe(result)}")
        } else if (result is Result.Failure.NetworkError) {
            onError(ErrorMessages.describe(result))
            AppLog.logDebug("$TAG >>>>>>>>>>>>onException:${ErrorMessages.describe(result)}")
        }
    }
}
