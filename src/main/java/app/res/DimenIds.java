/*
 * Three public static int values; none is final, so callers may reassign them.
 */
package app.res;

public final class DimenIds {
    public static int dimenId1 = 2131166153;
    public static int dimenId2 = 2131166162;
    public static int dimenId3 = 2131166163;
}
