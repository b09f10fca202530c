package session

/** The earlier app version's session object is the live app's session, HomeViewModel. */
typealias AppSession = app.util.HomeViewModel
