package analytics

/** The detail screen's event log under another name: the earlier app version's reporter. */
typealias EventLogger = AnalyticsReporter
