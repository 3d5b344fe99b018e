/*
 * Sends preference reads and writes to one of three key-value stores, chosen per key: secure
 * per-profile storage for credential and sync-user keys, plain per-profile preferences in
 * multi-profile setups, or global preferences otherwise. Typed get and put pick an accessor from
 * the runtime class of the default or value. User data is kept as one JSON object under a single
 * key. reset clears session state but carries selected flags across the wipe. The profile id is
 * looked up again on every call, so the chosen store follows the active profile.
 */
package app.api

import app.config.AppConfig
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.Controller
import com.selbero.azimov.model.Prefs
import com.selbero.azimov.model.PrefsGlobal
import util.Logger
import common.KeyValueStore
import storage.SecureStorage
import org.json.JSONException
import org.json.JSONObject
import android.text.TextUtils

open class SyncPreferences {

    companion object {

        /**
         * Keys in this list go to secure storage whenever a profile id exists. Adding a key here
         * moves its reads and writes to a different store, so values saved earlier in the old
         * store are no longer seen.
         */
        private val syncKeys = listOf("external_username", "external_password",
                "external_user_first_name", "external_user_last_name",
                "external_user_profile_email", "Sync_username",
                "Sync_password", "Sync_user_data", "Sync_user_full_data")

        /**
         * A null key never matches the list, so defaultPreferences gets the profile store in
         * multi-profile mode and the global store otherwise. An empty profile id always falls
         * through to the global store, even for listed keys.
         */
        private fun getPreferences(key: String?): KeyValueStore {
            val context = Controller.getContext()
            val pid = profileId

            return if (key != null && syncKeys.contains(key)
                    && pid.isNotEmpty()) {
                SecureStorage(context).forProfile(pid)

            } else if (pid.isNotEmpty()
                    && (AppConfig.isAttendeeMultiProfile() || AppConfig.isAttendeeMultiExternalAccount())) {

                Prefs.forProfile(context, pid)
            } else {
                Prefs.global()
            }
        }

        @JvmStatic
        fun setUserData(userData: String?) {
            getPreferences("Sync_user_data").putString("Sync_user_data", userData)
        }

        @JvmStatic
        fun containsKey(key: String): Boolean {
            return getPreferences(key).contains(key)
        }

        @JvmStatic
        operator fun get(key: String, defaultValue: Any): Any? {
            val value: Any?
            val store = getPreferences(key)

            value = try {
                // The typed getter is chosen by defaultValue's class, and any other class returns
                // defaultValue without reading the store. For example, get("x", 0) reads an Int,
                // while get("x", 0.5) returns 0.5 unchanged.
                when (defaultValue::class) {
                    Boolean::class -> store.getBoolean(key, defaultValue as Boolean)
                    Int::class -> store.getInt(key, defaultValue as Int)
                    Long::class -> store.getLong(key, defaultValue as Long)
                    // If the store returns null, the cast fails and a catch block below returns
                    // the default instead.
                    String::class -> store.getString(key, defaultValue as String) as String
                    else -> defaultValue
                }
            } catch (castException: TypeCastException) {
                // A stored value of a different type than the default ends up here and is replaced
                // by the default.
                Logger.error("Sync", "Error casting value stored for $key as type matching " + defaultValue::class, castException)
                defaultValue

            } catch (e: Exception) {
                Logger.error("Sync", "Error accessing value in preferences", e)
                defaultValue
            }
            return value
        }

        /**
         * Get the current authorization permissions
         *
         * @return a list of authorized permissions
         */
        @JvmStatic
        val authPermissions: List<String>
            get() {
                // Permissions are stored as a JSON object of names to flags, and only names whose
                // value reads as 1 are returned. For example, {"a":1,"b":0} gives [a].
                val json = defaultPreferences.getString("Sync_user_permissions", "{}")
                val authorized = mutableListOf<String>()

                // short-cut check
                if (json != null && TextUtils.equals(json, "[]")) {
                    return mutableListOf()
                }

                try {
                    if (json != null) {
                        val permissions = JSONObject(json)
                        val keys = permissions.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            if (permissions.optInt(key) == 1) {
                                authorized.add(key)
                            }
                        }
                    }
                } catch (e: JSONException) {
                    // Other unparsable text is logged, and the names collected so far are
                    // returned, which is usually none.
                    Logger.warn("Sync", "Error parsing auth permission", e)
                }
                return authorized
            }

        /**
         * Passing a null key selects the profile or global store, never secure storage.
         */
        @JvmStatic
        val defaultPreferences: KeyValueStore
            get() = getPreferences(null)

        @JvmStatic
        fun getUserData(userDataKey: String): String {
            // A missing field and unparsable JSON both yield an empty string, because optString
            // returns "" for absent keys.
            val json = getPreferences("Sync_user_data").getString("Sync_user_data", "{}") ?: "{}"
            var value = ""
            try {
                val userData = JSONObject(json)
                value = userData.optString(userDataKey)
            } catch (e: JSONException) {
                Logger.info("Sync", "getUserData: Error parsing user data json")
            }
            return value
        }

        @JvmStatic
        fun reset() {
            remove("Sync_token")

            // keep welcome
            val showedWelcome = get("PREF_had_seen_intro_screen", false) as Boolean

            // The intro flag is read before this reset and written back after it, so it survives
            // the reset.
            Prefs.reset()

            // set welcome back
            put("PREF_had_seen_intro_screen", showedWelcome)
            // Each removal goes through getPreferences, so listed sync keys are removed from
            // secure storage and the others from the store chosen for the current profile.
            remove("external_username")
            remove("external_password")
            remove("external_user_id")
            remove("external_token")
            remove("external_user_profile_email")
            remove("external_user_profile_name")
            remove("external_user_picture_url")
            remove("external_user_picture_big_url")
            remove("pref_hybrid_at_home")

            val appInfoProvider: AppInfoProvider = ServiceLocator.getInstance().getAppComponent(
                    AppInfoProvider::class.java
            )
            val appInfo = appInfoProvider.createAppInfo()

            // social login: retain the TOS acceptance
            if (appInfo.account?.isSocialLogin == true) {
                // The TOS flag is read before PrefsGlobal is cleared and restored after, so it is
                // the only global value carried across the clear.
                val tosAccepted = PrefsGlobal.getInstance().getBoolean("com.pritelor.screen.tos.PREF_TERMS_OF_SERVICE_ACCEPTED", false)

                PrefsGlobal.getInstance().clear()

                // lets clear the cache
                PrefsGlobal.clearCache()

                PrefsGlobal.getInstance().putBoolean("com.pritelor.screen.tos.PREF_TERMS_OF_SERVICE_ACCEPTED", tosAccepted)

                // update the sync group
                appInfoProvider.setClusterGroup(appInfo.clusterGroup)
            } else {
                // For accounts that are not social logins, global preferences are left as they are
                // and only the social network id and email are dropped.
                remove("Sync_social_network_id")
                remove("Sync_social_network_email")
            }
        }

        @JvmStatic
        fun put(key: String, value: Any?) {
            // Null values are ignored, so put cannot delete a key; remove does that.
            if (value == null) {
                return
            }

            val store = getPreferences(key)

            when (value::class) {
                Boolean::class -> store.putBoolean(key, value as Boolean)
                Int::class -> store.putInt(key, value as Int)
                Long::class -> store.putLong(key, value as Long)
                String::class -> store.putString(key, value as String)
                else -> Logger.info("Sync", "put(): value: $value does not match any expected types")
            }
        }

        // The same operations under the names other callers use.

        /** [get] typed by the default value. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T : Any> getValue(key: String, defaultValue: T): T = (get(key, defaultValue) ?: defaultValue) as T

        @JvmStatic
        fun getPreference(key: String, defaultValue: Boolean): Boolean = getValue(key, defaultValue)

        @JvmStatic
        fun putValue(key: String, value: Any?) = put(key, value)

        @JvmStatic
        fun set(key: String, value: Any?) = put(key, value)

        @JvmStatic
        fun hasKey(key: String): Boolean = containsKey(key)

        /** The store of keys that are not the profile's own ([defaultPreferences]). */
        @JvmStatic
        val store: KeyValueStore
            get() = defaultPreferences

        @JvmStatic
        fun remove(key: String) {
            getPreferences(key).remove(key)
        }

        @JvmStatic
        fun putUserData(userDataKey: String, value: String?) {
            // This reads, changes and rewrites the whole user-data object. If the stored JSON does
            // not parse, the update is skipped and the old text stays.
            val json = getPreferences("Sync_user_data").getString("Sync_user_data", "{}") ?: "{}"
            try {
                val userData = JSONObject(json)
                // A null value removes the field, as JSONObject.put does with null.
                userData.put(userDataKey, value)
                getPreferences("Sync_user_data").putString("Sync_user_data", userData.toString())
            } catch (e: JSONException) {
                Logger.info("Sync", "setUserData: Error saving user data json")
            }
        }

        @JvmStatic
        fun setUserFullData(userFullData: String?) {
            // Because put ignores nulls, passing null leaves the stored value unchanged.
            put("Sync_user_full_data", userFullData)
        }

        /**
         * The id is empty when the service locator or app-info provider is missing or gives no
         * profile id, which sends every key to the global store.
         */
        private val profileId: String
            get() {
                var profileId = ""
                val serviceLocator = ServiceLocator.getInstance()
                if (serviceLocator != null) {
                    val appProvider = serviceLocator.getAppComponent(AppInfoProvider::class.java)
                    if (appProvider != null) {
                        profileId = appProvider.createAppInfo().profileId ?: ""
                    }
                }
                return profileId
            }
    }
}
