package router

/**
 * The router ([app.routing.Router]) under the name the start screen looks it up by; the
 * product's router is one.
 */
interface Router : app.routing.Router
