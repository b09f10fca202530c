package app.ads3

import android.net.Uri

/** Checks if the given URI is a Google Message URI, i.e. uses "gmsg" scheme and host resource. */
fun Uri.isGoogleMessageUri(): Boolean {
    // Both scheme and host must match, ignoring case; any path or query is accepted.
    return ("gmsg".equals(scheme, ignoreCase = true) &&
        "mobileads.google.com".equals(host, ignoreCase = true))
}

/** Checks if the given Uri is an HTTP or an HTTPS URI. */
fun Uri.isHttpUrl(): Boolean {
    // Any other scheme, or a null one, gives false.
    return ("http".equals(scheme, ignoreCase = true) || "https".equals(scheme, ignoreCase = true))
}
