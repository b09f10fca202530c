package io.cloudx.sdk.internal.privacy

/**
 * Header value for a GPP string that carries only the EU TCF section.
 */
internal const val GPP_HEADER_TCF_EU_ONLY = "DBABMA"
internal const val IABGPP_GppString = "IABGPP_HDR_GppString"
internal const val IABGPP_GppSID = "IABGPP_GppSID"

/**
 * Privacy section IDs as per GPP 1.0 specification
 */
internal const val GPP_SID_EU_TCF = 2
/**
 * Section IDs match the GPP spec: 2 is EU TCF, 7 US national, 8 US California.
 */
internal const val GPP_SID_US_NATIONAL = 7
internal const val GPP_SID_US_CA = 8
