package app.favs.model

import com.selbero.azimov.model.DataObject

/** Favourites that a sync changed, posted on the bus so screens showing them refresh. */
class FavoriteUpdate(val items: List<Item>) {
    class Item(val model: DataObject)
}
