/*
 * Covers two ways ProxyFavoriteSyncApi.sendSync fails while a local favourite is stored. Signed
 * out, the proxy's refusal must reach the callback as false and show the reply body verbatim in a
 * toast. With an empty cluster group, the callback must also get false and a fragment tagged
 * "alert" must appear. waitUntil pumps the looper for up to 20 seconds and then asserts.
 */
package app.favs.sync

import androidx.fragment.app.FragmentActivity
import app.api.BaseFavoriteSyncApi.FavoriteType
import app.db.FavoriteStore
import app.util.DateUtil
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import start.AppStart
import start.EventServerRule
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ProxyFavoriteSyncErrorsTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun refusedProxyCallShowsItsReplyAndNoClusterGroupShowsTheAlert() {
        // The cast gives access to supportFragmentManager for the alert lookup at the end.
        val activity = AppStart.startApp() as FragmentActivity
        EventServerRule.goOnline()
        // A stored favourite for session 1002 gives the sync something to send.
        FavoriteStore().write(FavoriteType.event, 1002, 1, DateUtil.format(Date()), 1, 1)

        // nobody is logged in: the proxy answers 401, and no mapping names a message for it
        var synced: Boolean? = null
        ProxyFavoriteSyncApi().sendSync { synced = it }
        waitUntil { synced != null }
        assertEquals(false, synced)
        // The toast shows the raw JSON body, not a mapped message.
        assertEquals("{\"error\":\"not logged in\"}", ShadowToast.getTextOfLatestToast())

        // without a cluster group the proxy can't be called: the product's alert is shown instead
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("")
        // Clearing the result makes the next wait depend on the second call, not on the first
        // call's false.
        synced = null
        ProxyFavoriteSyncApi().sendSync { synced = it }
        waitUntil { synced != null }
        assertEquals(false, synced)
        // The alert is found by its fragment tag "alert".
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("alert"))
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) AppStart.settle()
        assertTrue(condition())
    }
}
