package viewmodel.extras

/**
 * Base class defining a contract to transfer state into ViewModel store and factory while creating [androidx.lifecycle.ViewModel]
 *
 * @constructor Create new [CreationExtras]
 */
public abstract class CreationExtras {
    /**
     * Key for the element in [CreationExtras]
     */
    public interface ExtrasKey<T>

    /**
     * Equality, hashing and toString use only this map, so instances of different subclasses with
     * the same entries are equal.
     */
    @PublishedApi
    internal val extras: MutableMap<ExtrasKey<*>, Any?> = mutableMapOf()

    /**
     * Returns an element associated with the given [key]
     */
    public abstract operator fun <T> get(key: ExtrasKey<T>): T?

    override fun equals(other: Any?): Boolean = other is CreationExtras && extras == other.extras

    /**
     * Derived from the map alone, matching equals, which ignores the concrete subclass.
     */
    override fun hashCode(): Int = extras.hashCode()

    override fun toString(): String {
        return "CreationExtras(extras=$extras)"
    }

    /**
     * Empty [CreationExtras]
     */
    object EmptyCreationExtras : CreationExtras() {
        /**
         * Returns null for every key; its map is never written here, so it equals any other empty
         * instance.
         */
        override operator fun <T> get(key: ExtrasKey<T>): T? = null
    }

    public companion object
}
