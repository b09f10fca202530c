// Stand-in for the app's native secret-token holder (not served by any registry): the real class
// hands back the API/billing/ad-key tokens hidden in the product; here there are none, so every
// token answers "" and the ad key answers null. Only the members the app calls.
package com.google.firebase;

public final class SecurityToken {
    public static final Keys a = new Keys();

    public static String a() {
        return "";
    }

    public static String d() {
        return "";
    }

    public static final class Keys {
        public String c() {
            return null;
        }

        public String d() {
            return "";
        }
    }
}
