/*
 * Follows a link that carries only an event code and no token, after the server has been put
 * online. The start must end on DualPanelActivity with that event's database chosen and no user
 * logged in.
 */
package com.selbero.azimov

import android.content.Intent
import android.net.Uri
import app.api.AccountManager
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLog
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LoaderEventLinkTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun linkToAnEventWithoutLoginOpensItsFirstScreenNotTheLink() {
        EventServerRule.goOnline()
        // LoaderMagicLinkTest.follow launches Loader with the intent and follows each activity it
        // starts until one stays, so activity is the last screen reached.
        val activity = LoaderMagicLinkTest.follow(Intent(Intent.ACTION_VIEW, Uri.parse("azimov:/magic-link?eventCode=devcon")))

        assertTrue(activity is DualPanelActivity)
        assertFalse(AccountManager.getInstance().isLoggedIn())
        assertEquals("devcon", ServiceLocator.getInstance().get(AppInfoProvider::class.java).createAppInfo().currentDbName)
        // the main screen was not asked to show the link itself, which no screen shows
        assertTrue(ShadowLog.getLogsForTag("DualPanelActivity").none { "/magic-link" in it.msg })
    }
}
