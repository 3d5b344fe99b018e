package favorites

/**
 * Builds the favourites of a product ([com.pritelor.core.model.ServiceLocator.getFavoriteFactory]).
 */
interface FavoriteFactory {

    /** The favourites of the event data alone. */
    object None : FavoriteFactory
}
