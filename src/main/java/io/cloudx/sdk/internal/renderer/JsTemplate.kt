package io.cloudx.sdk.internal.renderer

import kotlin.time.Duration
import org.json.JSONObject

/** Fills each `{{NAME}}` placeholder of a bundled JS/HTML template with its value. */
internal fun renderJsTemplate(template: String, values: Map<String, String>): String =
    values.entries.fold(template) { text, (name, value) -> text.replace("{{$name}}", value) }

/** A template value written as a quoted JavaScript string literal. */
internal fun toJavaScriptPlaceholderValue(value: String?): String =
    if (value == null) "null" else JSONObject.quote(value)

/** The close-button delay from the player config; none configured shows the button at once. */
internal fun resolveCloseButtonDelay(configured: Duration?): Duration = configured ?: Duration.ZERO
