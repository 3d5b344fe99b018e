/*
 * Kinds of home screen section that a HomeItem can belong to.
 */
package home

enum class HomeSection {
    WELCOME,
    WELCOME_LOGGEDIN,
    FEATURED_SESSIONS,
    RECOMMENDATIONS,
    UP_NEXT,
    UNKNOWN
}
