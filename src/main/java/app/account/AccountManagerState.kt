package app.account

/** The login state of the app's account manager, when the product has one. */
class AccountManagerState(val isLoggedIn: Boolean)
