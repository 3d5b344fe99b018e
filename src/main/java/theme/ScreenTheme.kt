package theme

/**
 * The look a feature screen asks its host for ([navigation.Screen.theme]). The app's default
 * look, or the Today screen's own.
 */
enum class ScreenTheme {
    DEFAULT,
    TODAY
}
