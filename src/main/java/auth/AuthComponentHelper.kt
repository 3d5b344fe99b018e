package auth

import app.components.LazyInitializer

/** Loads the stored token into the auth component on its first lookup. */
class AuthComponentHelper : LazyInitializer<AuthComponent>() {
    override fun initialize(component: AuthComponent) {
        component.load()
    }
}
