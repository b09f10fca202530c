package app.provider

interface Provider {

    /**
     * Callers of none() get null and must handle a missing provider.
     */
    companion object {

        // Always returns no provider
        fun none(): Provider? = null
    }
}
