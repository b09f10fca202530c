package app.event

/** Posted on the EventBus when the user leaves a dialog for home, so open screens refresh. */
class RefreshEvent
