package app.accessibility

/**
 * Accessibility texts of the schedule lists, given to their [schedule.ScheduleTransformer]. The
 * texts themselves are added here as the lists' rows come to read them.
 */
interface ScheduleSemantics
