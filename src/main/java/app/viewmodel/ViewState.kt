package app.viewmodel

/** A state of an MVI screen, as its view model reduces it from the intents' results. */
interface ViewState
