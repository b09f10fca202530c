package io.cloudx.sdk.internal.config

import org.json.JSONException
import org.json.JSONObject

/**
 * Decodes a `/config` response body. When `ext.cloudx.config` is present, its `resolvedConfig`
 * object is returned with `configPayload` and `configRevision` added to it.
 *
 * A body that isn't JSON, or has no `ext.cloudx.config`, is [EnvelopeParse.Absent]; a present
 * but incomplete config is [EnvelopeParse.Malformed] with the name of the failing part.
 */
internal fun parseConfigEnvelope(body: String): EnvelopeParse {
    // A body that isn't a JSON object, including an empty one, is treated as having no envelope
    // rather than as malformed.
    val root = try {
        JSONObject(body)
    } catch (_: JSONException) {
        return EnvelopeParse.Absent
    }
    val cloudx = root.optJSONObject("ext")?.optJSONObject("cloudx") ?: return EnvelopeParse.Absent
    // A missing config means no envelope; a config present with the wrong type is reported as
    // malformed instead.
    val configVal = cloudx.opt("config") ?: return EnvelopeParse.Absent
    val config = configVal as? JSONObject ?: return EnvelopeParse.Malformed("config_not_object")

    val revision = ConfigRevision.fromJson(config.optJSONObject("revision"))
        ?: return EnvelopeParse.Malformed("revision")
    val resolved = config.optJSONObject("resolvedConfig")
        ?: return EnvelopeParse.Malformed("resolved_config")

    // configPayload is a string; validity = non-blank.
    val payload = config.opt("configPayload") as? String
    // An empty or whitespace-only payload is rejected, the same as a missing or non-string one.
    if (payload.isNullOrBlank()) return EnvelopeParse.Malformed("config_payload")
    // These puts change the parsed resolvedConfig object itself, so the string returned includes
    // both added keys.
    resolved.put("configPayload", payload)
    resolved.put("configRevision", revision.toJson())
    return EnvelopeParse.Present(revision, resolved.toString())
}
