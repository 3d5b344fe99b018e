/*
 * Logs in once with a magic link, logs out, then opens the same link in a fresh Loader. The result
 * must be the generic error toast, with no one logged in.
 */
package com.selbero.azimov

import android.content.Intent
import android.net.Uri
import app.api.AccountManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LoaderUsedMagicLinkTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun aUsedMagicLinkNoLongerLogsIn() {
        EventServerRule.goOnline()
        val link = Uri.parse("azimov:/magic-link?eventCode=summit&token=ml-7f3c2a&refresh=ml-refresh")
        LoaderMagicLinkTest.follow(Intent(Intent.ACTION_VIEW, link))
        assertTrue(AccountManager.getInstance().isLoggedIn())
        // blockingAwait waits for the logout to complete before the second Loader starts.
        AccountManager.getInstance().logout().blockingAwait()

        val loader = Robolectric.buildActivity(Loader::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        val error = loader.getString(R.string.genericErrorMessage)
        val deadline = System.currentTimeMillis() + 20_000
        // Polls with AppStart.settle until the error toast has been shown or 20 seconds pass; the
        // next assertion fails if it never was.
        while (!ShadowToast.showedToast(error) && System.currentTimeMillis() < deadline) AppStart.settle()

        assertTrue(ShadowToast.showedToast(error))
        assertFalse(AccountManager.getInstance().isLoggedIn())
    }
}
