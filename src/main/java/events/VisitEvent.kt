package events

import visits.VisitLogEntry

/** A beacon visit was logged. */
class VisitEvent(val entry: VisitLogEntry)
