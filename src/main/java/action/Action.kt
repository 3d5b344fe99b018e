package action

/**
 * Marks what a screen sends to its view model (a user intent or a step of a screen's flow).
 */
interface Action
