/*
 * Checks how DeepLinkNavigator routes a link. An app-scheme link with a known path shows a
 * fragment for that path and starts no activity. An outside web link, and a mail link without a
 * path, each start a VIEW intent carrying the link. Fake apps are registered with the shadow
 * package manager so those intents resolve to something.
 */
package app.schedule

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class DeepLinkNavigatorTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun linksTheRouterKnowsOpenInTheAppOthersInAnotherApp() {
        val activity = AppStart.startApp() as androidx.fragment.app.FragmentActivity
        val sponsor = Uri.parse("https://sponsor.test/offer")
        // Registers a fake app that handles VIEW for this exact link, so the package manager finds
        // a match for it.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, sponsor),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser.test"; name = "Browser" } })

        DeepLinkNavigator.openLink("azimov:/surveys", activity)
        AppStart.settle()
        // Each fragment's navigation argument holds the URI it was opened for. Fragments without
        // one map to null.
        val shown = activity.supportFragmentManager.fragments.map { it.arguments?.getParcelable<Uri>("navigation")?.path }
        assertTrue(shown.contains("/surveys"))
        // nextStartedActivity also consumes the recorded start, so later checks only see
        // activities started after this point.
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        DeepLinkNavigator.openLink(sponsor.toString(), activity)
        AppStart.settle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(sponsor, started.data)

        // a link with no path, such as a mail address, goes to another app too
        val mail = Uri.parse("mailto:team@devcon.test")
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, mail),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail.test"; name = "Mail" } })
        DeepLinkNavigator.openLink(mail.toString(), activity)
        AppStart.settle()
        assertEquals(mail, shadowOf(activity).nextStartedActivity.data)
    }
}
