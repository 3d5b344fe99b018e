package api

/**
 * The invites service of a product ([com.pritelor.core.model.ServiceLocator.getInvitesApi]).
 */
interface InvitesApi {

    /** A product without invites. */
    object None : InvitesApi
}
