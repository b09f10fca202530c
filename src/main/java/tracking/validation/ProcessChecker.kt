package tracking.validation

/**
 * Checker kept by [EventValidator] for process events.
 */
class ProcessChecker
