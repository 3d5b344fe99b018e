package inbox

/** The message inbox was fetched again. */
class InboxUpdatedEvent
