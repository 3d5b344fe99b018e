package start

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import eventserver.EventServer
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Runs the event server stand-in around each test of a class. */
class EventServerRule : ExternalResource() {

    lateinit var running: EventServer

    override fun before() {
        running = EventServer.start()
    }

    override fun after() {
        running.stop()
    }

    companion object {
        /** The device is online: its active network reaches the internet. */
        fun goOnline() {
            val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        }
    }
}
