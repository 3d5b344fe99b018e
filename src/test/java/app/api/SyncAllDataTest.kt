/*
 * Robolectric test that a sign-in syncs every user dataset: meetings, registration statuses,
 * session statuses, surveys and attendee recommendations. Each repository is fetched from the
 * ServiceLocator before authenticating. The test then waits up to 30 seconds for every dataset and
 * checks the stored values. Last, it stops the server, makes a status sync due, and checks that
 * the statuses stored earlier survive the failed sync.
 */
package app.api

import app.meetings.MeetingsComponent
import app.meetings.MeetingsComponentImpl
import app.recommendations2.DefaultRecommendationsAppComponent
import app.recommendations2.RecommendationsAppComponent
import app.registration.data.RegistrationRepository
import app.res.SurveysComponent
import app.survey.LinkedObjectDTO
import app.survey.SurveyResultDTO
import com.pritelor.core.model.ActionRequest
import com.pritelor.core.model.ActionTarget
import com.pritelor.core.model.ServiceLocator
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import recommendations.RecommendationObjectType
import sessionstatus.SessionStatusRepository
import start.AppStart
import start.EventServerRule
import status.RegistrationStatus

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SyncAllDataTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun theLoginsSyncAllSignalBringsTheUsersMeetingsRegistrationsStatusesSurveysAndRecommendations() {
        AppStart.startApp()
        EventServerRule.goOnline()
        val locator = ServiceLocator.getInstance()
        // test() attaches an RxJava TestObserver before sign-in, so every emitted meeting list is
        // recorded and the last one is the current state.
        val meetings = (locator.get(MeetingsComponent::class.java) as MeetingsComponentImpl).meetingRepository.getMeetings().test()
        val registrations = locator.get(RegistrationRepository::class.java)
        val view = locator.get(SurveysComponent::class.java).createSurveyView()
        val recommendations = (locator.get(RecommendationsAppComponent::class.java) as DefaultRecommendationsAppComponent).repository
        var loggedIn: Boolean? = null
        AccountManager.getInstance().authenticate("ada@devcon.test", "lovelace-1815") { loggedIn = it }
        val deadline = System.currentTimeMillis() + 30_000
        // Loads one session's surveys and casts the first result to Success; any other result type
        // makes the cast throw.
        fun surveysOf(session: String) =
            (view.loadSurveys(LinkedObjectDTO("event", session)).blockingFirst() as SurveyResultDTO.Success).surveys
        // Object ids of the locally stored recommendations of one object type, fetched inside
        // runBlocking.
        fun attendees() = runBlocking {
            recommendations.getLocalRecommendations("eventbase", listOf(RecommendationObjectType("a", "a"))).map { it.objectId }
        }
        // Each condition stands for one dataset; a last-sync time of 0 means the session statuses
        // have not synced yet. The loop ends when all are met or the deadline passes.
        while ((meetings.values().lastOrNull().isNullOrEmpty() || runBlocking { registrations.getObjectIds() }.isEmpty() ||
                SyncPreferences.getValue("proxy_session_status_last_sync", 0L) == 0L || surveysOf("1002").size < 2 ||
                surveysOf("1001").none { it.submitDTO.isSubmitted } || attendees().isEmpty()) &&
            System.currentTimeMillis() < deadline) AppStart.settle()

        // Checked after the wait; if the deadline passed, the asserts that follow show which
        // dataset is missing.
        assertEquals(true, loggedIn)
        assertEquals(listOf("Analytical engine demo"), meetings.values().last().map { it.subject })
        assertEquals(mapOf("1001" to RegistrationStatus("registered"), "1002" to RegistrationStatus("waitlist_available")),
            runBlocking { registrations.getStatuses("session", listOf("1001", "1002", "1003")) })
        // Requests for sessions 1001 and 1002 in that order; the expected pairs below follow the
        // same order.
        val sessions = listOf("1001", "1002").map { ActionRequest(ActionTarget("session"), it) }
        assertEquals(listOf(sessions[0] to "full", sessions[1] to "room_change"),
            locator.get(SessionStatusRepository::class.java).getStatuses(sessions).blockingFirst())
        // Sorted by title so the checks don't depend on the order the surveys arrive in.
        val keynote = surveysOf("1002").sortedBy { it.title }
        assertEquals(listOf("Opening keynote feedback", "Session feedback"), keynote.map { it.title })
        assertEquals(listOf("How was the keynote?", "Anything to add?"), keynote[0].items.map { it.title })
        // the element is no question and the deleted question is gone
        assertEquals(listOf("Would you attend again?"), keynote[1].items.map { it.title })
        // Session 1001 has exactly one survey, already submitted.
        assertEquals(listOf(true), surveysOf("1001").map { it.submitDTO.isSubmitted })
        assertEquals(listOf("502", "503"), attendees().sorted())

        // a due status sync that can't reach the server keeps the statuses stored before
        SyncPreferences.putValue("proxy_session_status_last_sync", 0L)
        // The last-sync time was reset to 0 just above, which makes the status sync due; with the
        // server stopped, updateStatuses cannot fetch anything.
        server.running.stop()
        locator.get(SessionStatusRepository::class.java).updateStatuses()
        // A fixed 3-second settle, since the failed sync leaves no result to wait for.
        val synced = System.currentTimeMillis() + 3_000
        while (System.currentTimeMillis() < synced) AppStart.settle()
        // The statuses are the same pairs as before the server stopped.
        assertEquals(listOf(sessions[0] to "full", sessions[1] to "room_change"),
            locator.get(SessionStatusRepository::class.java).getStatuses(sessions).blockingFirst())
    }
}
