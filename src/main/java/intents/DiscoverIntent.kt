package intents

import actions.Action
import app.discover2.ZendaVo

/** What the "Discover more" screen asks its view model to do. */
sealed class DiscoverIntent {
    /** Load the section that [zendaVo] (the parsed link) names. */
    data class LoadIntent(val zendaVo: ZendaVo) : DiscoverIntent()

    /** Run an action of a listed item. */
    data class ActionIntent(val actionModel: Action) : DiscoverIntent()

    /** [takeOverAction]'s take-over has been shown; [nextAction] is what it led to. */
    data class ConsumeTakeOverIntent(val takeOverAction: Action, val nextAction: Action) : DiscoverIntent()
}
