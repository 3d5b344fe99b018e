package app.screen

import androidx.fragment.app.Fragment
import app.container.ContainerType
import app.container.ContainerTypes
import navigation.ActionClick

/**
 * A screen of the app that a component supplies: the path it is shown for and the fragment that
 * shows it.
 */
interface Screen {

    /** The navigation path of the screen, such as "/detail". */
    val path: String

    /** The screen's settings; null when it has none. */
    val config: Any?
        get() = null

    fun createFragment(): Fragment

    /** How the screen is held. */
    fun containerType(): ContainerType = ContainerTypes.DEFAULT

    /** Called once the screen's component is set up. */
    fun onInitialize() {
    }

    /** Called when the app navigates to the screen. */
    fun onNavigation() {
    }

    /**
     * Registers the fragment class for the screen's path; screens shown for several paths
     * register each of them.
     */
    fun registerRoutes() {
        ActionClick.registerRoute(path, createFragment().javaClass.name)
    }
}
