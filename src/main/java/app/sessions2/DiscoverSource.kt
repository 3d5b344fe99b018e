/*
 * Contract for loading a Discover screen by id through a suspending call.
 */
package app.sessions2

import discover.model2.Discover

interface DiscoverSource {
    suspend fun getDiscoverData(id: String): Discover
}
