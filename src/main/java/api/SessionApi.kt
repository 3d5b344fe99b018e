package api

/**
 * The service behind one session
 * ([com.pritelor.core.model.ServiceLocator.getSessionApi]).
 */
interface SessionApi {

    /** A session with no service behind it. */
    object None : SessionApi
}
