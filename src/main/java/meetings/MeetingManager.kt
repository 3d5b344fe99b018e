package meetings

/**
 * Creates and manages one meeting
 * ([com.pritelor.core.model.ServiceLocator.getMeetingManager]).
 */
interface MeetingManager {

    /** A product that does not manage meetings. */
    object None : MeetingManager
}
