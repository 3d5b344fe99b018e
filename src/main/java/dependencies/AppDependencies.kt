package dependencies

import app.api.AccountManager
import dao.SessionDao
import repository.DatabaseRepository

/** What the navigation needs to build its menu: event data, user data, account and beacon settings. */
class AppDependencies(
    val dao: SessionDao,
    val db: DatabaseRepository,
    val attendeeSession: AccountManager,
    val beaconSettings: Any?,
)
