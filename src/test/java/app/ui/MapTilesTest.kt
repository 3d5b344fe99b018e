/*
 * Checks that opening the venue map downloads the region's tiles, unpacks them into the cache
 * directory and records where they went. It also checks that the map opens again from those tiles.
 * Each wait polls the venue list fragment until its search marker exists, which marks the end of
 * loading.
 */
package app.ui

import app.api.MapTileDownloader
import androidx.fragment.app.FragmentActivity
import app.ui.Screens.go
import app.ui.Screens.open
import app.ui.Screens.screen
import app.ui.Screens.waitFor
import com.selbero.azimov.model.AppPreferences
import com.selbero.azimov.model.MapRegion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import start.EventServerRule
import java.io.File

/** The region's map tiles: downloaded, unpacked to the cache, remembered and shown on the venue map. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MapTilesTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun theRegionsTilesAreDownloadedUnpackedAndShown() {
        val activity = open("/map")
        // Screens.waitFor runs up to 40 settle rounds and then throws; a null marker means the map
        // is not ready yet.
        waitFor { map(activity).searchMarker != null }
        val tiles = File(activity.cacheDir, "conference")
        // The preference keyed by the region's id holds the path of the tiles directory, not just
        // a yes or no, so it must equal the cache path exactly.
        assertEquals(tiles.path, AppPreferences.getInstance().getString(MapTileDownloader.downloadedFlagKey(MapRegion.getRegionId()), null))
        // list() returns null if "16" is not a directory, so the !! fails the test in that case as
        // well as when the directory is empty.
        assertTrue(File(tiles, "16").list()!!.isNotEmpty())

        // the map opened again shows the unpacked tiles
        go("/map")
        waitFor { map(activity).searchMarker != null }
    }

    /**
     * single() throws unless the venue host holds exactly one VenueListFragment among its
     * children.
     */
    private fun map(activity: FragmentActivity) =
        (screen(activity) as VenueHostFragment).childFragmentManager.fragments.filterIsInstance<VenueListFragment>().single()
}
