package adunits;

/**
 * The built-in ad unit ids of each placement, used when the remote ads config names none
 * (the app's default units: res/values/strings.xml default*AdUnit).
 */
public final class AdIdConstants {
    /**
     * One unit per ad format; placements of the same format share it.
     */
    private static final String INTER = "ca-app-pub-3940256099942544/1033173712";
    private static final String REWARD = "ca-app-pub-3940256099942544/5224354917";
    private static final String REWARD_INTER = "ca-app-pub-3940256099942544/5354046379";
    private static final String OPEN = "ca-app-pub-3940256099942544/9257395921";
    private static final String NATIVE = "ca-app-pub-3940256099942544/2247696110";

    private AdIdConstants() {}

    /**
     * All six interstitial accessors return INTER, so changing it moves every interstitial
     * placement.
     */
    public static String interAllId() { return INTER; }
    public static String altInterId() { return INTER; }
    public static String interIntroId() { return INTER; }
    public static String interSplashId() { return INTER; }
    public static String interDetailId() { return INTER; }
    public static String interFullScreenId() { return INTER; }
    /**
     * The three reward accessors share REWARD, while rewardInterId alone returns REWARD_INTER.
     */
    public static String rewardId() { return REWARD; }
    public static String rewardHomeId() { return REWARD; }
    public static String rewardDetailId() { return REWARD; }
    public static String rewardInterId() { return REWARD_INTER; }
    public static String openId() { return OPEN; }
    /**
     * Both age natives and the intro native use the same unit.
     */
    public static String nativeAge1Id() { return NATIVE; }
    public static String nativeAge2Id() { return NATIVE; }
    public static String nativeIntroId() { return NATIVE; }
}
