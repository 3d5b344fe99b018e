package schedule.sync

import app.db.FavoriteEntry
import app.db.FavoriteStore
import commands.FavoriteCommand
import favorites.FavoriteManager

/** Writes session favourites to the user database, marked changed (status 1) to be sent in the next sync. */
class ScheduleSync(private val store: FavoriteStore = FavoriteStore()) : FavoriteManager {
    override fun execute(command: FavoriteCommand, savedFlag: Int, callback: Runnable?) {
        val count = if (command.isAdd) 1 else 0
        store.saveEvent(FavoriteEntry(command.date, command.session, count), 1, savedFlag)
        callback?.run()
    }
}
