/*
 * Checks Loader's login step for the "members" cluster group. If the launch carries a username and
 * a wrong password in its navigation URI, the start must end in the startup message toast, with no
 * login and no activity started. Without credentials, it must show a single dialog window holding
 * two text fields.
 */
package com.selbero.azimov

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.api.AccountManager
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import navigation.ActionClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import terms.TermsOfUse
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LoaderLoginTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun wrongPasswordAtTheLoginStepIsRefused() {
        // the members' cluster group lists only the event that requires a login
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("members")
        // credentials in the launch come from an earlier run (a notification), which went through the terms
        ServiceLocator.getInstance().find(TermsOfUse::class.java).run { path; accept() }
        // The credentials ride in the navigation extra as query parameters named by ActionClick's
        // keys.
        val launch = Intent(Intent.ACTION_MAIN)
            .putExtra("navigation", Uri.parse("azimov:/?${ActionClick.KEY_USERNAME}=ada@devcon.test&${ActionClick.KEY_PASSWORD}=wrong"))
        val loader = Robolectric.buildActivity(Loader::class.java, launch).setup().get()

        val deadline = System.currentTimeMillis() + 20_000
        // Waits up to 20 seconds for the first toast of any text; the assertion below then checks
        // which message it was.
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) AppStart.settle()

        assertEquals(loader.getString(R.string.startupMessage), ShadowToast.getTextOfLatestToast())
        assertFalse(AccountManager.getInstance().isLoggedIn())
        // Null means Loader started no further activity.
        assertNull(shadowOf(loader).nextStartedActivity)
    }

    @Test
    fun withoutCredentialsTheLoginStepAsksInTheLoginDialog() {
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("members")
        val loader = AppStart.startApp()

        assertTrue(loader is Loader)
        val windows = AppStart.dialogWindows(loader)
        assertEquals(1, windows.size)
        assertEquals(2, fields(windows[0]))
    }

    /**
     * Counts the EditText views in the tree under view, the view itself included, by recursing
     * into each ViewGroup child; views of other types add zero.
     */
    private fun fields(view: View): Int = (if (view is EditText) 1 else 0) +
        ((view as? ViewGroup)?.let { group -> (0 until group.childCount).sumOf { fields(group.getChildAt(it)) } } ?: 0)
}
