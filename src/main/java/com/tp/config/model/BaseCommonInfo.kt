package com.tp.config.model

import java.io.Serializable

/**
 * The common part of the remote "common info" config; each app extends it with its own keys,
 * parsed by Gson from the same JSON object.
 */
open class BaseCommonInfo : Serializable
