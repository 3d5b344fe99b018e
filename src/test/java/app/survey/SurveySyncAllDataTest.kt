package app.survey

import app.api.AccountManager
import app.recommendations2.DefaultRecommendationsAppComponent
import app.recommendations2.RecommendationsAppComponent
import app.res.SurveysComponent
import com.pritelor.core.model.ServiceLocator
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import recommendations.RecommendationObjectType
import start.AppStart
import start.EventServerRule

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SurveySyncAllDataTest {

    @get:Rule
    val server = EventServerRule()

    @Test
    fun theLoginsSyncAllSignalBringsTheEventsSurveysAnswersAndRecommendations() {
        AppStart.startApp()
        var loggedIn: Boolean? = null
        AccountManager.getInstance().authenticate("ada@devcon.test", "lovelace-1815") { loggedIn = it }
        val deadline = System.currentTimeMillis() + 20_000
        while (loggedIn == null && System.currentTimeMillis() < deadline) AppStart.settle()
        assertEquals(true, loggedIn)

        // Looked up only now: the signals were posted when the login ended, to whatever was on the bus then.
        val view = ServiceLocator.getInstance().get(SurveysComponent::class.java).createSurveyView()
        val recommendations = (ServiceLocator.getInstance().get(RecommendationsAppComponent::class.java)
            as DefaultRecommendationsAppComponent).repository
        fun surveysOf(session: String) =
            (view.loadSurveys(LinkedObjectDTO("event", session)).blockingFirst() as SurveyResultDTO.Success).surveys
        fun attendees() = runBlocking {
            recommendations.getLocalRecommendations("eventbase", listOf(RecommendationObjectType("a", "a"))).map { it.objectId }
        }
        while ((surveysOf("1002").size < 2 || surveysOf("1001").none { it.submitDTO.isSubmitted } || attendees().isEmpty()) &&
            System.currentTimeMillis() < deadline + 20_000) AppStart.settle()

        val keynote = surveysOf("1002").sortedBy { it.title }
        assertEquals(listOf("Opening keynote feedback", "Session feedback"), keynote.map { it.title })
        assertEquals(listOf("How was the keynote?", "Anything to add?"), keynote[0].items.map { it.title })
        // the element is no question and the deleted question is gone
        assertEquals(listOf("Would you attend again?"), keynote[1].items.map { it.title })
        assertEquals(listOf(true), surveysOf("1001").map { it.submitDTO.isSubmitted })
        assertEquals(listOf("502", "503"), attendees().sorted())
    }
}
