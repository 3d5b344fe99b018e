package app.schedule.list

/** One row of a schedule list: a session, a section header, a gap, a meeting, ... */
interface ListItem
