/*
 * Opens the schedule by posting an ActionClick, finds the sponsor banner row and taps it. A VIEW
 * intent for the sponsor link must then start. A fake browser is registered for that link so the
 * intent has an app to resolve to. To find the banner, the test settles the paused looper, locates
 * the RecyclerView inside the ViewPager and scrolls through its first rows until a shown view
 * carries the banner's content description.
 */
package app.sponsorship

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import navigation.ActionClick
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
class SponsorBannerRowTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun theSponsorsBannerIsARowOfTheScheduleAndItsTapOpensItsLink() {
        val activity = AppStart.startApp() as FragmentActivity
        val link = Uri.parse("http://127.0.0.1:8765/sponsor")
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, link),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser.test"; name = "Browser" } })
        EventBus.getDefault().post(ActionClick("/schedulev2"))

        // The banner (from the stand-in's sponsorship service) lies between the first day's breakfast and keynote.
        var banner: View? = null
        // Makes up to 100 rounds, each settling first. A round in which the pager or its list is
        // not attached yet is skipped with continue.
        for (attempt in 0 until 100) {
            AppStart.settle()
            val list = find(activity.window.decorView, ViewPager::class.java)?.let { find(it, RecyclerView::class.java) } ?: continue
            // Tries only positions 0 to 7, or fewer if the adapter holds fewer. Scrolling to each
            // in turn brings its row into view so it can be found.
            for (position in 0 until minOf(list.adapter!!.itemCount, 8)) {
                list.scrollToPosition(position)
                AppStart.settle()
                banner = banner(list)
                if (banner != null) break
            }
            if (banner != null) break
        }
        assertNotNull("a sponsor banner row", banner)

        // The described view may not take clicks itself, so the walk starts at the banner and
        // climbs its parents, clicking the first clickable one. first throws if none is clickable.
        generateSequence(banner) { it.parent as? View }.first { it.isClickable }.performClick()
        AppStart.settle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(link, started.data)
    }

    private fun banner(view: View): View? = when {
        // isShown also requires every ancestor to be visible and the view to be attached, so a
        // detached or hidden copy does not match.
        view.contentDescription == "Northwind Cloud: coffee on us at stand 12" && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { banner(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Searches depth-first and returns the first match, checking a view before its children.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }
}
