package y8

/** The earlier app version's session object is the live app's session, HomeViewModel. */
typealias AppSession = app.util.HomeViewModel
