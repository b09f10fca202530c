package io.cloudx.adapter.bigo

/** The version of the Bigo Ads SDK integrated with this adapter. */
public const val BigoSdkVersion: String = "6.0.1"

/** The version of this CloudX adapter implementation. */
public const val AdapterVersion: String = "$BigoSdkVersion.0"
