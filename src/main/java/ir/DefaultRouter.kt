package ir

import android.app.Activity
import android.content.Intent
import app.config.AppConfig
import app.routing.EventRoutes
import app.routing.PipelineScope
import app.routing.ScopedRouter
import app.routing2.PipelineStage
import app.routing2.Route
import app.routing2.RoutingContext
import app.routing2.failWith
import app.routing2.withCancellationReason
import errors.RoutingException
import io.reactivex.Observable
import java.lang.ref.WeakReference

/**
 * The product's router. "/first-screen" finds the first screen of the current event. An event
 * link ("/magic-link") runs the event stages in order: find the current event, check that the
 * linked one exists and is active, leave the current event, log in if the event needs it, select
 * the event, then find its first screen. The link's query parameters (eventCode, token,
 * refresh, ...) are in the context data. "/event_guide" opens the event picker (the start screen
 * closes: the route ends cancelled). Links to the app's screens pass as they are.
 */
open class DefaultRouter : ScopedRouter(listOf(firstScreenScope(), eventScope(), eventGuideScope(), ScreenScope())), router.Router {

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

        private fun eventGuideScope() = PipelineScope(
            "",
            listOf(StagePipeline(listOf(PipelineStage("Open the event picker") { context ->
                val activity = (context.data["currentActivity"] as? WeakReference<*>)?.get() as? Activity
                    ?: return@PipelineStage Observable.just(context.failWith(RoutingException("Reference to activity lost.")))
                activity.runOnUiThread { activity.startActivity(Intent(activity, AppConfig.getMultieventPickerClass())) }
                Observable.just(context.withCancellationReason("Event picker opened"))
            }))),
            listOf(Route("/event_guide", "Open the event picker") { it })
        )
    }
}
