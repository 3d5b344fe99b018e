package proxyinvites

import favorites.FavoriteFactory

/** The favourites of the invites product, where the invited sessions are the favourites. */
open class InvitesFavoriteFactory : FavoriteFactory
