package app.database

/** The per-user database under the name the surveys and meetings use. */
typealias DatabaseProvider = storage.DatabaseProvider
