/*
 * Six public static int values; none is final, so any reassignment is seen by every reader.
 */
package app.res;

public final class DrawableIds {
    public static int drawableId1 = 2130837504;
    public static int drawableId2 = 2130837505;
    public static int drawableId3 = 2130837542;
    public static int drawableId4 = 2130837543;
    public static int drawableId5 = 2130837544;
    public static int drawableId6 = 2130837545;
}
