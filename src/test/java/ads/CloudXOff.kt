package ads

/**
 * The CloudX side is process-wide state that any earlier test may have started (a screen that asks
 * for ads starts it); tests of the AdMob-only path put it back to "not started" first.
 */
internal fun cloudXOff() {
    for ((owner, field) in listOf(app.cloudx.CloudXManager::class.java to "isInitialized", io.cloudx.sdk.CloudX::class.java to "initialized")) {
        runCatching { owner.getDeclaredField(field).apply { isAccessible = true }.setBoolean(null, false) }
    }
}
