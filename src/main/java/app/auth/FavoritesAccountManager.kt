package app.auth

import app.api.AccountManager

/** An account manager that keeps the account's favourites and can reload them. */
interface FavoritesAccountManager : AccountManager {
    fun refreshFavorites()
}
