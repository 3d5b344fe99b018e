package app.db

import com.selbero.azimov.model.SessionModel
import java.util.Date

/** A session's favourite: when it was marked and its favourite count. */
data class FavoriteEntry(val timestamp: Date, val session: SessionModel, val count: Int)
