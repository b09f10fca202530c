package app.ads3

import ads_mobile_sdk.g70

// Ignores its argument and yields the default config instance.
val defaultConfigCoroutine: suspend (g70) -> g70 = { g70.getDefaultInstance() }
