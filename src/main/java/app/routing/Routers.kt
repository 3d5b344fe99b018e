package app.routing

/**
 * The core's router: a ScopedRouter without scopes, so every link fails as not found until the
 * product registers its own router (ServiceLocator.createRouter) under the same type.
 */
fun Router(): Router = ScopedRouter(emptyList())
