package io.cloudx.sdk.internal.connector

import io.cloudx.sdk.CloudXAdRevenueListener

/** Ad revenue listener used by SDK-internal observers. */
internal interface InternalAdRevenueObserver : CloudXAdRevenueListener
