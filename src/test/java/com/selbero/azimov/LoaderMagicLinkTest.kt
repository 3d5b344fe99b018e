/*
 * A normal start first chooses the devcon event; a magic link followed after that must switch to
 * the event named in the link and log in with its tokens. It must also show the welcome toast and
 * open DualPanelActivity with a navigation menu that starts with Schedule. The companion holds
 * follow helpers that other Loader tests call.
 */
package com.selbero.azimov

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import app.api.AccountManager
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import menu.NavigationMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LoaderMagicLinkTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun magicLinkSwitchesToItsEventLogsInAndOpensTheFirstScreen() {
        EventServerRule.goOnline()
        AppStart.startApp()
        // The start without a link picks devcon, so the move to summit below is a change of event.
        assertEquals("devcon", ServiceLocator.getInstance().get(AppInfoProvider::class.java).createAppInfo().currentDbName)
        val link = Uri.parse("azimov:/magic-link?eventCode=summit&token=ml-7f3c2a&refresh=ml-refresh")
        val activity = follow(Intent(Intent.ACTION_VIEW, link))

        assertTrue(activity is DualPanelActivity)
        assertTrue(AccountManager.getInstance().isLoggedIn())
        assertEquals("summit", ServiceLocator.getInstance().get(AppInfoProvider::class.java).createAppInfo().currentDbName)
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.welcomeMessage)))
        val menu = activity.findViewById<ViewGroup>(R.id.navigationDrawer)!!.getChildAt(0) as NavigationMenu
        assertEquals("Schedule", menu.adapter.getItem(0).toString())
    }

    /**
     * Both helpers delegate to AppStart.follow; LoaderEventLinkTest and LoaderUsedMagicLinkTest
     * call the Intent form.
     */
    companion object {
        /** Launches Loader with [launch] and follows each activity started until one stays. */
        fun follow(launch: Intent): Activity = AppStart.follow(launch)

        /** Follows each activity started from [start] until one stays. */
        fun follow(start: Activity): Activity = AppStart.follow(start)
    }
}
