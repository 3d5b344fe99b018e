package app.db

import app.startup.DatabaseComponent
import com.pritelor.core.model.ServiceLocator

/** The current event's database (the tables of the event data, such as its roles), under the name the roles list uses. */
object DatabaseProvider {
    @JvmStatic
    fun getInstance(): DatabaseComponent.DatabaseHelper =
        ServiceLocator.getInstance().get(DatabaseComponent::class.java).getDatabaseHelper()
}
