package commands

import com.selbero.azimov.model.SessionModel
import java.util.Date

/** Adds a session to the favourites ([isAdd]) or removes it, as of [date]. */
data class FavoriteCommand(val date: Date, val session: SessionModel, val isAdd: Boolean)
