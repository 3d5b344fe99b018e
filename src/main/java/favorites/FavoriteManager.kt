package favorites

import commands.FavoriteCommand

/** Carries out favourite commands on the user's stored favourites. */
interface FavoriteManager {
    /**
     * Stores the command's favourite with the local [savedFlag] and marks it changed for the next
     * sync; [callback] runs once it is stored.
     */
    fun execute(command: FavoriteCommand, savedFlag: Int, callback: Runnable?)
}
