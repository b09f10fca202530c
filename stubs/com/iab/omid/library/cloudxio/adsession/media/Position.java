// Stand-in for the IAB Open Measurement SDK as bundled (renamed) for CloudX (com.iab.omid.library.cloudxio;
// no registry serves it). Measurement is a service that is not rebuilt here: this plain stand-in accepts the
// calls the renderer makes and measures nothing. Only the members the CloudX renderer calls.
package com.iab.omid.library.cloudxio.adsession.media;

public enum Position { PREROLL, MIDROLL, POSTROLL, STANDALONE }
