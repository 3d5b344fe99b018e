package ir

import app.routing.EventRoutes
import app.routing.PipelineScope
import app.routing.ScopedRouter
import app.routing2.Route
import app.routing2.RoutingContext

/**
 * The product's router. "/first-screen" finds the first screen of the current event. An event
 * link ("/magic-link") runs the event stages in order: find the current event, check that the
 * linked one exists and is active, leave the current event, log in if the event needs it, select
 * the event, then find its first screen. The link's query parameters (eventCode, token,
 * refresh, ...) are in the context data.
 */
open class DefaultRouter : ScopedRouter(listOf(firstScreenScope(), eventScope())), router.Router {

    companion object {
        private fun firstScreenScope() = PipelineScope(
            "",
            listOf(StagePipeline(listOf(EventRoutes.currentEventAction(), EventRoutes.firstScreenAction()))),
            listOf(Route("/first-screen", "Open the first screen of the current event") { it })
        )

        private fun eventScope() = PipelineScope(
            "",
            listOf(
                StagePipeline(
                    listOf(
                        EventRoutes.currentEventAction(),
                        EventRoutes.checkEventExistsAction(),
                        EventRoutes.checkEventActiveAction(),
                        EventRoutes.deselectEventAction(),
                        EventRoutes.requireLoginAction(),
                        EventRoutes.selectEventRoute(),
                        EventRoutes.firstScreenAction()
                    )
                )
            ),
            listOf(Route("/magic-link", "Log in with a magic link and open the event") { it })
        )
    }
}
