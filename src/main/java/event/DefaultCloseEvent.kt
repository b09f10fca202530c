package event

/** Posted when the downloads list closes normally (not reopened); BaseActivity reacts to it. */
class DefaultCloseEvent
