package app.api

/** The user's registration for an object changed: lists that show registration states redraw. */
class RegistrationStateEvent
