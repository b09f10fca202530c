// Stand-in for the IAB Open Measurement SDK as bundled (renamed) for CloudX (com.iab.omid.library.cloudxio;
// no registry serves it). Measurement is a service that is not rebuilt here: this plain stand-in accepts the
// calls the renderer makes and measures nothing. Only the members the CloudX renderer calls.
package com.iab.omid.library.cloudxio;

public final class ScriptInjector {
    private ScriptInjector() {}

    /** Puts [script] in a script element at the start of the head (or of the document) of [html]. */
    public static String injectScriptContentIntoHtml(String script, String html) {
        if (script == null || html == null) throw new IllegalArgumentException("script and html must not be null");
        String tag = "<script type=\"text/javascript\">" + script + "</script>";
        java.util.regex.Matcher head = java.util.regex.Pattern
                .compile("<head[^>]*>", java.util.regex.Pattern.CASE_INSENSITIVE).matcher(html);
        if (head.find()) return html.substring(0, head.end()) + tag + html.substring(head.end());
        return tag + html;
    }
}
