/*
 * Parses the mediator part of a JSON config: a top-level list of mediators with their init data
 * and optional init timeouts, and a load plan of ordered groups of mediator attempts plus an
 * optional post-bid step. Call parseMediators first, because parseLoadPlan checks every mediator
 * name it reads against that result and drops the plan when the result is null. Every validation
 * failure goes through invalidMediatorConfig, which throws. Each entry point catches any
 * exception, logs it and returns null, so one bad field discards its whole section without failing
 * the caller.
 */
package io.cloudx.sdk.internal.config

import android.os.Bundle
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.util.toBundle
import org.json.JSONArray
import org.json.JSONObject

private const val COMPONENT = "MediatorConfigParser"
private const val FIELD_MEDIATORS = "mediators"
private const val FIELD_LOAD_PLAN = "loadPlan"
private const val FIELD_GROUPS = "groups"
private const val FIELD_POST_BID = "postBid"
private const val FIELD_MEDIATOR_NAME = "mediatorName"
private const val FIELD_MEDIATOR_DISPLAY_NAME = "mediatorDisplayName"
private const val FIELD_AD_UNIT_DATA = "adUnitData"
private const val FIELD_INIT_DATA = "initData"
private const val FIELD_TIMEOUT_MS = "timeoutMs"
private const val FIELD_HARD_INIT_TIMEOUT_MS = "hardInitTimeoutMs"
private const val FIELD_MEDIATOR_ATTEMPT_TELEMETRY_PAYLOAD = "mediatorAttemptTelemetryPayload"
private const val APPLOVIN_MEDIATOR_NAME = "applovin"
/**
 * A name must start with a lowercase letter followed only by lowercase letters or digits:
 * "applovin" passes, while "AppLovin" or "2x" fail.
 */
private val MEDIATOR_NAME_PATTERN = Regex("^[a-z][a-z0-9]*$")

/**
 * Holds the fields shared by a load-group attempt and the post-bid entry, so both are built from
 * one parseMediatorEntry call.
 */
private data class ParsedMediatorEntry(
    val mediatorName: String,
    val mediatorDisplayName: String,
    val mediatorExtras: Bundle,
    val timeoutMs: Long?,
    val telemetryPayload: String,
)

/**
 * The Nothing return type lets callers use this after ?: or as the value of a branch, since
 * control never returns from it.
 */
private fun invalidMediatorConfig(message: String): Nothing {
    throw InvalidMediatorConfigException(message)
}

/**
 * Returns an empty list when the field is absent or JSON null, the full list when every entry is
 * valid, and null when any entry fails. parseLoadPlan rejects its plan on null but accepts an
 * empty list.
 */
internal fun JSONObject.parseMediators(): List<Config.Mediator>? {
    if (!has(FIELD_MEDIATORS) || isNull(FIELD_MEDIATORS)) {
        return emptyList()
    }

    return try {
        val mediatorsJson = requireArray(FIELD_MEDIATORS)
        val mediators = mutableListOf<Config.Mediator>()
        for (index in 0 until mediatorsJson.length()) {
            val mediatorJson = mediatorsJson.requireObject(index, FIELD_MEDIATORS)
            val mediatorName = mediatorJson.requireMediatorName("$FIELD_MEDIATORS[$index]")
            // Each new name is compared with all entries kept so far, so a repeat anywhere in the
            // array rejects the whole list.
            if (mediators.any { existing -> existing.mediatorName == mediatorName }) {
                invalidMediatorConfig("duplicate mediator '$mediatorName'")
            }
            // A missing or null initData becomes an empty JSONObject before toBundle, so initData
            // is never built from null.
            mediators += Config.Mediator(
                mediatorName = mediatorName,
                initData = mediatorJson.optionalObject(FIELD_INIT_DATA).toBundle(),
                hardInitTimeoutMs = mediatorJson.optionalPositiveLong(
                    FIELD_HARD_INIT_TIMEOUT_MS,
                    "$FIELD_MEDIATORS[$index]",
                ),
            )
        }

        if (mediators.isNotEmpty()) {
            CXLogger.d(
                COMPONENT,
                "Parsed mediators: ${mediators.joinToString { it.mediatorName }}",
            )
        }

        mediators
    } catch (error: Exception) {
        CXLogger.e(
            COMPONENT,
            "Ignoring mediator configuration: ${error.message ?: error::class.java.simpleName}",
        )
        null
    }
}

internal fun JSONObject.parseLoadPlan(
    adUnitId: String,
    parsedMediators: List<Config.Mediator>?,
): Config.LoadPlan? {
    // An absent or null loadPlan returns null without logging, while an invalid one is logged
    // below.
    if (!has(FIELD_LOAD_PLAN) || isNull(FIELD_LOAD_PLAN)) return null

    return try {
        // A null list means the top-level mediators failed to parse, so names in the plan cannot
        // be checked and the plan is dropped as well.
        if (parsedMediators == null) {
            invalidMediatorConfig("top-level mediator configuration is invalid")
        }

        val loadPlanJson = requireObject(FIELD_LOAD_PLAN)
        val groupsJson = loadPlanJson.requireArray(FIELD_GROUPS, "loadPlan.$FIELD_GROUPS")
        // An empty groups array is rejected, and so is an empty mediators array inside any group.
        if (groupsJson.length() == 0) {
            invalidMediatorConfig("loadPlan.$FIELD_GROUPS is empty")
        }

        val groups = mutableListOf<Config.LoadGroup>()
        for (groupIndex in 0 until groupsJson.length()) {
            val groupPath = "loadPlan.$FIELD_GROUPS[$groupIndex]"
            val groupJson = groupsJson.requireObject(groupIndex, "loadPlan.$FIELD_GROUPS")
            val mediatorsJson = groupJson.requireArray(
                FIELD_MEDIATORS,
                "$groupPath.$FIELD_MEDIATORS",
            )
            if (mediatorsJson.length() == 0) {
                invalidMediatorConfig("$groupPath.$FIELD_MEDIATORS is empty")
            }

            val group = mutableListOf<Config.LoadGroupMediator>()
            for (mediatorIndex in 0 until mediatorsJson.length()) {
                val mediatorPath = "$groupPath.$FIELD_MEDIATORS[$mediatorIndex]"
                val mediatorJson = mediatorsJson.requireObject(
                    mediatorIndex,
                    "$groupPath.$FIELD_MEDIATORS",
                )
                val entry = mediatorJson.parseMediatorEntry(mediatorPath, parsedMediators)
                group += Config.LoadGroupMediator(
                    mediatorName = entry.mediatorName,
                    mediatorDisplayName = entry.mediatorDisplayName,
                    mediatorExtras = entry.mediatorExtras,
                    timeoutMs = entry.timeoutMs,
                    telemetryPayload = entry.telemetryPayload,
                )
            }
            groups += Config.LoadGroup(group)
        }

        // postBid is optional. When it is present it must be defined in the top-level list, as any
        // entry must, and it must also be named "applovin".
        val postBid = if (loadPlanJson.has(FIELD_POST_BID) && !loadPlanJson.isNull(FIELD_POST_BID)) {
            val path = "loadPlan.$FIELD_POST_BID"
            val entry = loadPlanJson
                .requireObject(FIELD_POST_BID)
                .parseMediatorEntry(path, parsedMediators)
            if (entry.mediatorName != APPLOVIN_MEDIATOR_NAME) {
                invalidMediatorConfig(
                    "$path must reference '$APPLOVIN_MEDIATOR_NAME'",
                )
            }
            Config.PostBid(
                mediatorName = entry.mediatorName,
                mediatorDisplayName = entry.mediatorDisplayName,
                mediatorExtras = entry.mediatorExtras,
                timeoutMs = entry.timeoutMs,
                telemetryPayload = entry.telemetryPayload,
            )
        } else {
            null
        }

        // For example, two groups holding 2 and 1 mediators with no postBid log groups=2,
        // attempts=3, postBid=none.
        Config.LoadPlan(
            groups = groups,
            postBid = postBid,
        ).also { loadPlan ->
            CXLogger.d(
                COMPONENT,
                "Parsed load plan for ad unit '$adUnitId': " +
                    "groups=${loadPlan.groups.size}, " +
                    "attempts=${loadPlan.groups.sumOf { group -> group.mediators.size }}, " +
                    "postBid=${loadPlan.postBid?.mediatorName ?: "none"}",
            )
        }
    } catch (error: Exception) {
        CXLogger.e(
            COMPONENT,
            "Ignoring loadPlan for ad unit '$adUnitId': " +
                (error.message ?: error::class.java.simpleName),
        )
        null
    }
}

/**
 * Checks the name's format and that the top-level list defines it before reading anything else.
 * The display name is required, adUnitData defaults to an empty object, timeoutMs must be positive
 * when given, and the telemetry payload defaults to "".
 */
private fun JSONObject.parseMediatorEntry(
    path: String,
    mediators: List<Config.Mediator>,
): ParsedMediatorEntry {
    val mediatorName = requireMediatorName(path)
    if (mediators.none { mediator -> mediator.mediatorName == mediatorName }) {
        invalidMediatorConfig("$path references undefined mediator '$mediatorName'")
    }
    return ParsedMediatorEntry(
        mediatorName = mediatorName,
        mediatorDisplayName = requireMediatorDisplayName(path),
        mediatorExtras = optionalObject(FIELD_AD_UNIT_DATA).toBundle(),
        timeoutMs = optionalPositiveLong(FIELD_TIMEOUT_MS, path),
        telemetryPayload = optionalString(FIELD_MEDIATOR_ATTEMPT_TELEMETRY_PAYLOAD),
    )
}

/**
 * path defaults to field for top-level lookups. opt gives null for a missing key, so a missing
 * field and a field of the wrong type produce the same message.
 */
private fun JSONObject.requireArray(field: String, path: String = field): JSONArray =
    opt(field) as? JSONArray ?: invalidMediatorConfig("$path must be an array")

private fun JSONObject.requireObject(field: String): JSONObject =
    opt(field) as? JSONObject ?: invalidMediatorConfig("$field must be an object")

private fun JSONArray.requireObject(
    index: Int,
    path: String,
): JSONObject = opt(index) as? JSONObject ?: invalidMediatorConfig("$path[$index] must be an object")

private fun JSONObject.requireMediatorDisplayName(path: String): String =
    opt(FIELD_MEDIATOR_DISPLAY_NAME) as? String
        ?: invalidMediatorConfig("$path.$FIELD_MEDIATOR_DISPLAY_NAME must be a string")

private fun JSONObject.requireMediatorName(path: String): String {
    val mediatorName = opt(FIELD_MEDIATOR_NAME) as? String
        ?: invalidMediatorConfig("$path.$FIELD_MEDIATOR_NAME must be a string")
    if (!MEDIATOR_NAME_PATTERN.matches(mediatorName)) {
        invalidMediatorConfig(
            "$path.$FIELD_MEDIATOR_NAME must be a lowercase package-safe identifier",
        )
    }
    return mediatorName
}

private fun JSONObject.optionalObject(field: String): JSONObject =
    if (!has(field) || isNull(field)) {
        JSONObject()
    } else {
        // Only a present, non-null value of the wrong type throws here.
        opt(field) as? JSONObject ?: invalidMediatorConfig("$field must be an object or null")
    }

private fun JSONObject.optionalString(field: String): String =
    if (!has(field) || isNull(field)) {
        ""
    } else {
        // A value that is not a string falls back to "" instead of throwing, unlike the other
        // optional readers.
        opt(field) as? String ?: ""
    }

private fun JSONObject.optionalPositiveLong(field: String, path: String): Long? {
    if (!has(field) || isNull(field)) return null
    // Only Int or Long pass. A fractional number, which org.json reads as a Double, or a quoted
    // number throws.
    val value = when (val raw = opt(field)) {
        is Int -> raw.toLong()
        is Long -> raw
        else -> invalidMediatorConfig("$path.$field must be an integer or null")
    }
    // Zero and negative values are rejected: 0 throws, and 1500 returns 1500L.
    if (value <= 0L) invalidMediatorConfig("$path.$field must be positive")
    return value
}
