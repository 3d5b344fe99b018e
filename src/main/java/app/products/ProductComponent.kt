/*
 * Declares the sources a product component exposes, a factory for the texts of the Discover
 * sections, and registration of extra-data providers; it extends Clearable.
 */
package app.products

import app.components.Clearable
import app.sessions2.DiscoverSource
import app.sessions2.HighlightsSource
import app.sessions2.ScheduleSource
import app.sessions2.SearchSource
import app.sessions2.UpNextSource
import db.DbComponent
import db.SemanticsSource
import extradata.ExtraDataSource
import welcome.config.ConfigSource

interface ProductComponent : Clearable
{
    val localSource : ScheduleSource
    val remoteSource : UpNextSource
    val productRepository: SearchSource
    val favoritesSource : HighlightsSource
    val cacheComponent : ConfigSource
    val dbComponent : DbComponent

    val metadataSource : DiscoverSource

    // Texts of the Discover sections (labels, empty state).
    fun upNextConfigSource() : SemanticsSource

    // Takes a factory rather than a source, so the source can be created anew each time it is
    // needed.
    fun addProvider(productProvider: () -> ExtraDataSource)
}
