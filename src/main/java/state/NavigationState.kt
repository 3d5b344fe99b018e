package state

/** The navigation's selection: the URI of the menu item shown now. */
class NavigationState {
    @Volatile
    var selectedUri: String? = null
}
