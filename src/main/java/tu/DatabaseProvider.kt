package tu

/** The per-user database under the name the recommendations use. */
typealias DatabaseProvider = storage.DatabaseProvider
