package storage

import android.content.Context
import app.components.ComponentLifecycle
import common.KeyValueStore

/**
 * Values that belong to one profile or namespace only (credentials, user data, database
 * passwords), each kept in its own private store file.
 */
open class SecureStorage(context: Context) : ComponentLifecycle {
    private val appContext = context.applicationContext

    /** The store of one attendee profile. */
    open fun forProfile(profileId: String): KeyValueStore = getStore("profile_$profileId")

    /** The store of one namespace, e.g. an event's database name. */
    open fun getStore(namespace: String): KeyValueStore = KeyValueStore(appContext, "secure_$namespace")
}
