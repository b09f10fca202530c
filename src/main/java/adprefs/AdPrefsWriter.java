package adprefs;

/** The user's stored ad preferences, handed to the ad SDKs at the start. */
public final class AdPrefsWriter {
    /**
     * Volatile, so a value set on one thread is seen by a read on any other.
     */
    private static volatile String primary = "";
    private static volatile String secondary = "";

    private AdPrefsWriter() {}

    public static void setPrimary(String value) { primary = value; }
    public static String getPrimary() { return primary; }
    public static void setSecondary(String value) { secondary = value; }
    public static String getSecondary() { return secondary; }
}
