package discover.schedule

/** Something that lies in time and can be filtered by it (sessions, agenda items). */
interface DateSpan
