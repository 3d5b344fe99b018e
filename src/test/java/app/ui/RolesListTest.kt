/*
 * Checks that the roles screen lists the event's four roles in order and that its "Add role"
 * action shows the login dialog. The screen is reached through Screens.open, so the app is online.
 */
package app.ui

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import login.LoginDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class RolesListTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun listsTheEventsRolesAndAddRoleOpensTheLogin() {
        val activity = Screens.open("/roles")
        val list = Screens.screen(activity).requireView().findViewById<RecyclerView>(R.id.roles_list)
        // childCount counts the rows laid out, so all four must fit on the screen.
        Screens.waitFor { list.childCount == 4 }
        assertEquals(listOf("Speaker", "Organiser", "Sponsor", "Volunteer"),
            (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() })

        Screens.tap(activity, "Add role")
        // The login dialog is found by its tag.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(LoginDialogFragment.TAG))
    }
}
