/*
 * Enumerates the two source kinds, PROXY and EVENTBASE.
 */
package app.sessions2

enum class SourceType {
    PROXY, EVENTBASE
}
