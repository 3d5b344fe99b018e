package com.pritelor.library.feature.today.view

import actions.Action
import android.net.Uri
import app.schedule.model.AuthenticationState

/** What the Today screen asks its view model to do. */
sealed class TodayIntent {
    /** Load (or load again) the greeting, the carousel and the list. */
    object Load : TodayIntent()

    /** Forget the deep link that was handed on. */
    object Reset : TodayIntent()

    /** The sign-in state changed; [AuthenticationState.REQUESTED] asks the screen to sign in. */
    data class Auth(val authState: AuthenticationState) : TodayIntent()

    /** Open [uri] through the app's navigation. */
    data class DeepLink(val uri: Uri) : TodayIntent()

    /** Run [action] of an item of the carousel or of the list. */
    data class InvokeAction(val action: Action, val section: ActionSection) : TodayIntent()

    /**
     * The screen has handled the take-over of [takeOver]; [action] is the follow-up to run in
     * [section] (none: nothing to run).
     */
    data class TakeOverConsumed(
        val action: Action,
        val section: ActionSection?,
        val takeOver: Action
    ) : TodayIntent()

    /** Where an action came from; the companion is the tag key under which it is kept. */
    enum class ActionSection {
        Carousel,
        List;

        companion object
    }
}
