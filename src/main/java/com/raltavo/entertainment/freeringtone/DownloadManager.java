package com.raltavo.entertainment.freeringtone;

/** Sends a request whose answer is not needed (a view count); on the calling thread. */
public class DownloadManager {
    /** True when the server answered 2xx; with retry, a failed request is sent once more. */
    public static boolean save(String url, boolean retry) {
        boolean sent = AppHelper.getText(url) != null;
        // At most two requests are sent: the second only when the first failed and retry is set.
        return sent || (retry && AppHelper.getText(url) != null);
    }
}
