package app.screens

/** The screen that adds a role to the user; a role comes with an account, so it is the login ([app.api.AccountManager.navigate]). */
class AddRoleScreen
