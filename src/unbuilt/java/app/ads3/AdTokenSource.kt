package app.ads3

interface AdTokenSource {

    suspend fun requestToken(): Any?

    suspend fun refreshToken(): Any?

    suspend fun fetchToken(): String? = null

    companion object {

        // Returns the first capture group of the token pattern in the fetched value.
        suspend fun parseFirstGroup(source: AdTokenSource): String? {
            // A null fetched value yields null without running the pattern; no match also yields
            // null.
            val value = source.fetchToken() ?: return null
            val match = TokenPatterns.BEGIN_TOKEN.find(value)
            return match?.groupValues?.get(1)
        }
    }
}
