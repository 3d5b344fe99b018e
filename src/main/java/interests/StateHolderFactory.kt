/*
 * Supplies a new FavoriteSyncChecker every time the object is invoked.
 */
package interests

import favorites.FavoriteSyncChecker

internal object StateHolderFactory : () -> FavoriteSyncChecker {
    override fun invoke(): FavoriteSyncChecker {
        return FavoriteSyncChecker()
    }
}
