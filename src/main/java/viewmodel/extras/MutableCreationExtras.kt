package viewmodel.extras

/**
 * [CreationExtras] that you can change by setting values
 */
public class MutableCreationExtras : CreationExtras {
    /**
     * Creates new empty [MutableCreationExtras]
     */
    public constructor() : super()

    /**
     * Creates new [MutableCreationExtras] filled with the entries of `initialExtras`
     */
    public constructor(initialExtras: Map<ExtrasKey<*>, Any?>) : super() {
        extras.putAll(initialExtras)
    }

    /**
     * Creates new [MutableCreationExtras] filled with data from the `initialExtras`
     */
    public constructor(initialExtras: CreationExtras) {
        // Copies the entries into this instance's own map, so later sets here leave initialExtras
        // unchanged.
        extras.putAll(initialExtras.extras)
    }

    override fun <T> get(key: ExtrasKey<T>): T? {
        // A missing key gives null; T is erased, so the cast does not check the stored value's
        // type.
        @Suppress("UNCHECKED_CAST")
        return extras[key] as? T
    }

    /**
     * Associates an [ExtrasKey] and an element, replacing any existing element
     */
    public operator fun <T> set(key: ExtrasKey<T>, t: T) {
        // Replaces any earlier value for the same key.
        extras[key] = t
    }
}
