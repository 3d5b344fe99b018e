package schedule2

/** Names of the icons of the schedule's empty views (drawables looked up by name). */
object ActionsUseCase {
    const val MY_AGENDA_ICON = "ic_schedule_my_agenda"
    const val MY_AGENDA_BUTTON_ICON = "ic_schedule_my_agenda_login"
    const val EMPTY_ICON = "ic_schedule_empty"
}
