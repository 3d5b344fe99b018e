package sessionitems

/** A session that the schedule's filters leave alone: they neither offer nor hide it. */
interface ExcludedSession : Session
