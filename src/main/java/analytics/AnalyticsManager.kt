package analytics

/** The earlier app version's analytics under another name: its reporter. */
typealias AnalyticsManager = AnalyticsReporter
