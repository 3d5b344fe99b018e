package mvi

/** An intent of an MVI screen: what the user or the screen asks its view model to do. */
interface Action
