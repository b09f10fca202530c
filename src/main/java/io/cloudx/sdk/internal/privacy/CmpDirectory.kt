package io.cloudx.sdk.internal.privacy

/**
 * Names a consent management platform by the IAB CMP id it stores (`IABTCF_CmpSdkID`). The IAB's
 * list of registered CMPs is not among the SDK's files, so a CMP is named by its id.
 */
internal object CmpDirectory {
    /**
     * A null id gives a null name; any other id reads "CMP <id>", so 7 gives "CMP 7".
     */
    fun nameFor(cmpSdkId: Int?): String? = cmpSdkId?.let { "CMP $it" }
}
