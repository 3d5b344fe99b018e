package welcome

import home.HomeItem
import home.HomeSection

/**
 * Holds home-section state for the welcome item. It defaults to not loading, not empty and no
 * error, and also has an empty subtitle, a fixed background colour string and no image or action.
 */
data class WelcomeUiState(
    override val id: String,
    override val title: String,
    override val type: HomeSection,
    override val sortOrder: Int,
    override val loading: Boolean = false,
    override val empty: Boolean = false,
    override val error: Throwable? = null,
    val subtitle: String = "",
    val bgColor: String = "#8E8E93",
    val image: WelcomeImage? = null,
    val action: WelcomeAction? = null
) : HomeItem
