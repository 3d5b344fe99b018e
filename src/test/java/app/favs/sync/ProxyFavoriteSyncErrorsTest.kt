package app.favs.sync

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.selbero.azimov.Controller
import androidx.fragment.app.FragmentActivity
import app.api.BaseFavoriteSyncApi.FavoriteType
import app.db.FavoriteStore
import app.util.DateUtil
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import eventserver.EventServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import start.AppStart
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ProxyFavoriteSyncErrorsTest {

    private lateinit var server: EventServer

    @Before
    fun startServer() {
        server = EventServer.start()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun refusedProxyCallShowsItsReplyAndNoClusterGroupShowsTheAlert() {
        val activity = AppStart.startApp() as FragmentActivity
        val connectivity = Controller.getContext().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        FavoriteStore().write(FavoriteType.event, 1002, 1, DateUtil.format(Date()), 1, 1)

        // nobody is logged in: the proxy answers 401, and no mapping names a message for it
        var synced: Boolean? = null
        ProxyFavoriteSyncApi().sendSync { synced = it }
        waitUntil { synced != null }
        assertEquals(false, synced)
        assertEquals("{\"error\":\"not logged in\"}", ShadowToast.getTextOfLatestToast())

        // without a cluster group the proxy can't be called: the product's alert is shown instead
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("")
        synced = null
        ProxyFavoriteSyncApi().sendSync { synced = it }
        waitUntil { synced != null }
        assertEquals(false, synced)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("alert"))
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) AppStart.settle()
        assertTrue(condition())
    }
}
