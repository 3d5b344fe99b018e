/*
 * Exercises the Discover metadata source taken from ProductComponent. It fetches the "home" screen
 * while the server runs and checks the section types in order. It then stops the server and reads
 * again: first while the cache is fresh, then with the cache timestamp preference forced to 0 so
 * the entry counts as expired. Both reads must return the containers of the first fetch with no
 * error. A screen id never fetched must come back with an error.
 */
package app.discover

import app.products.ProductComponent
import app.upnext.UpNextSessionsContainer
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.model.AppPreferences
import home.HomeSection
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class DiscoverCacheTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun screensAreCachedAndServedWhileTheServiceIsAway() {
        AppStart.startApp()
        val discover = ServiceLocator.getInstance().get(ProductComponent::class.java).metadataSource
        val fetched = runBlocking { discover.getDiscoverData("home") }
        // Five sections in this order; index 3 is UP_NEXT, which the cast below depends on.
        assertEquals(
            listOf(HomeSection.WELCOME, HomeSection.WELCOME_LOGGEDIN, HomeSection.FEATURED_SESSIONS, HomeSection.UP_NEXT, HomeSection.RECOMMENDATIONS),
            fetched.containers.map { it.type })
        // a section's "more" link carries what its page needs
        assertEquals("today", (fetched.containers[3] as UpNextSessionsContainer).deeplink.getQueryParameter("timeframe"))

        // With the server stopped, any read that reaches the network fails, so only the cache can
        // supply the matching containers.
        server.running.stop()
        // still fresh: read from the cache
        assertEquals(fetched.containers, runBlocking { discover.getDiscoverData("home") }.containers)
        // expired, and the service can't be reached: the cached screen is served all the same
        AppPreferences.getInstance().putLong("com.pritelor.discover.cache.timestamp", 0L)
        val stale = runBlocking { discover.getDiscoverData("home") }
        assertNull(stale.error)
        assertEquals(fetched.containers, stale.containers)
        // a screen that was never cached fails
        assertNotNull(runBlocking { discover.getDiscoverData("other") }.error)
    }
}
