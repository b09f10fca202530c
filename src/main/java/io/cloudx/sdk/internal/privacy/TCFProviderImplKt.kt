/*
 * Defines key constants for the TCF string, CMP SDK ID and gdprApplies value.
 */
@file:JvmName("TCFProviderImplKt")

package io.cloudx.sdk.internal.privacy

const val IABTCF_TCString = "IABTCF_TCString"
const val IABTCF_CmpSdkID = "IABTCF_CmpSdkID"
const val IABTCF_gdprApplies = "IABTCF_gdprApplies"
