package io.cloudx.adapter.mintegral

import com.mbridge.msdk.MBridgeSDK
import java.lang.reflect.Field
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Reflection-backed [MintegralForeignInitProbe].
 *
 * Resolves `isInitStarted` (Boolean) and `sdkInited` (AtomicBoolean) on the SDK instance's
 * class hierarchy once and caches the [Field]s for subsequent calls. The lazy-resolve
 * path is guarded by [fieldResolveLock] — dual-checked locking.
 *
 * Fail-closed:
 *  - If the field cannot be resolved, the respective probe returns `null`.
 *
 * @see MintegralForeignInitProbe
 */
internal class DefaultMintegralForeignInitProbe : MintegralForeignInitProbe {

    /**
     * Volatile lets a resolved field be seen by other threads without taking the lock on the fast
     * path.
     */
    @Volatile
    private var initStartedField: Field? = null

    @Volatile
    private var sdkInitedField: Field? = null

    /**
     * One lock guards both lazy resolves; each field is rechecked inside it so concurrent callers
     * search only once.
     */
    private val fieldResolveLock = Any()

    /**
     * Null means the state could not be read, which is different from false; callers must treat it
     * as unknown.
     */
    override fun isInitInFlight(sdk: MBridgeSDK): Boolean? {
        val field = resolveInitStarted(sdk) ?: return null

        return try {
            field.getBoolean(sdk)
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * The field is expected to hold an AtomicBoolean; any other value type also gives null.
     */
    override fun isSdkInited(sdk: MBridgeSDK): Boolean? {
        val field = resolveSdkInited(sdk) ?: return null

        return try {
            val value = field.get(sdk)
            (value as? AtomicBoolean)?.get()
        } catch (_: Throwable) {
            null
        }
    }

    // ---- internal ----

    private fun resolveInitStarted(sdk: MBridgeSDK): Field? {
        // A failed lookup stores null, so the reflective search is repeated on later calls until a
        // field is found.
        initStartedField?.let { return it }
        synchronized(fieldResolveLock) {
            initStartedField?.let { return it }
            val found = findField(sdk, "isInitStarted")
            initStartedField = found
            return found
        }
    }

    private fun resolveSdkInited(sdk: MBridgeSDK): Field? {
        sdkInitedField?.let { return it }
        synchronized(fieldResolveLock) {
            sdkInitedField?.let { return it }
            val found = findField(sdk, "sdkInited")
            sdkInitedField = found
            return found
        }
    }

    /**
     * Starts at the runtime class and stops at the first declaring class, so a subclass field
     * hides a superclass field of the same name.
     */
    private fun findField(sdk: MBridgeSDK, name: String): Field? {
        // Walk the class hierarchy and take the first class that declares the field.
        return generateSequence<Class<*>>(sdk.javaClass) { it.superclass }
            .mapNotNull { cls -> declaredField(cls, name) }
            .firstOrNull()
    }

    private fun declaredField(cls: Class<*>, name: String): Field? =
        try {
            val f = cls.getDeclaredField(name)
            // Private fields need setAccessible before they can be read by reflection.
            f.apply { isAccessible = true }
        } catch (_: Throwable) {
            null // NoSuchFieldException on most classes — intentional, not an error
        }
}
