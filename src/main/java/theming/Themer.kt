package theming

/** Puts one part of a [theme] on a themeable thing (activity, action bar, status bar). */
interface Themer<T, Th> {
    fun applyTheme(themeable: T, theme: Th)
}
