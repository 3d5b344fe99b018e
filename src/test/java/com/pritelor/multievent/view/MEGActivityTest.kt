/*
 * Starts from a plain launcher intent in a cluster group that lists two events and has no current
 * event, and checks that the start lands on MEGActivity's picker. It picks the row whose title
 * contains DevCon and follows what the picker starts with LoaderMagicLinkTest.follow. The result
 * must be a DualPanelActivity, and the app's current database must be named devcon.
 */
package com.pritelor.multievent.view

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.DualPanelActivity
import com.selbero.azimov.LoaderMagicLinkTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MEGActivityTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun withoutAnEventTheStartOpensThePickerAndThePickedEventStarts() {
        // the conferences' cluster group lists two events and none is chosen yet
        ServiceLocator.getInstance().get(AppInfoProvider::class.java).setClusterGroup("conferences")
        val picker = LoaderMagicLinkTest.follow(Intent(Intent.ACTION_MAIN))

        assertTrue(picker is MEGActivity)
        val list = find(picker.window.decorView, ListView::class.java)!!
        assertEquals(2, list.adapter.count)
        // The row is found by its title rather than by a fixed position, so the events' order does
        // not matter, and first throws if no title matches.
        val devcon = (0 until list.adapter.count).first { "DevCon" in title(list, it) }
        // The adapter builds the row view that is passed as the clicked view.
        list.performItemClick(list.adapter.getView(devcon, null, list), devcon, list.adapter.getItemId(devcon))

        // follow is given the picker activity here, where earlier it was given an intent.
        val main = LoaderMagicLinkTest.follow(picker)
        assertTrue(main is DualPanelActivity)
        // The app info is created after the pick, so it reflects the chosen event's database.
        assertEquals("devcon", ServiceLocator.getInstance().get(AppInfoProvider::class.java).createAppInfo().currentDbName)
    }

    private fun title(list: ListView, position: Int): String =
        list.adapter.getView(position, null, list).findViewById<android.widget.TextView>(android.R.id.text1)!!.text.toString()

    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }
}
