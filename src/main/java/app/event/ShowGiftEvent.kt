package app.event

/** Asks the detail screen to show the holiday gift (sale-off) invitation. */
class ShowGiftEvent
