/*
 * Declares the intents the Discover screen emits: loading a ZendaVo, a tapped action, and
 * consuming a take-over action with its follow-up.
 */
package app.tracking.ui

import app.discover2.ZendaVo

sealed class DiscoverIntent {
    data class Load(val zendaVo: ZendaVo) : DiscoverIntent()
    data class Action(val actionModel: actions.Action) : DiscoverIntent()
    data class ConsumeTakeOverAction(
        val takeOverAction: actions.Action,
        val nextAction: actions.Action
    ) : DiscoverIntent()
}
