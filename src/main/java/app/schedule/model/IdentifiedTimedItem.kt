package app.schedule.model

/** A schedule item that is shown for context only (filtered out of the page, kept for its time). */
interface IdentifiedTimedItem
