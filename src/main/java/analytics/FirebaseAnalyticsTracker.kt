/*
 * Sends app tracking calls to Firebase Analytics through a wrapper that exists only after start()
 * runs with analytics enabled; until then, or when disabled, the methods that check the wrapper
 * return without effect. Events and user properties pass through flattenProperties, which expands
 * nested maps into prefix_key entries and cleans each key and value through putTruncated,
 * sanitizeKey and truncate. logEvent then drops ignored names and caps each bundle at 25
 * parameters. start() also compares the stored version and build with the current ones to log
 * install or update events, then saves the new values.
 */
package analytics

import android.os.Bundle
import com.pritelor.core.model.AppInfoProvider
import logging.Logger
import identity.UserIdentity
import tracking.AnalyticsTracker
import tracking.GroupEvent
import tracking.SyncObjectItem
import tracking.TrackingEvent
import tracking.appInfo
import tracking.externalIds
import tracking.userProperties

/**
 * The provider is invoked on each start() call while enabled, so repeated starts replace the
 * wrapper with a new instance; initialConfig supplies both the on/off flag and the storage used
 * for version tracking.
 */
open class FirebaseAnalyticsTracker(
    private val provider: () -> FirebaseAnalyticsWrapper,
    private val initialConfig: AnalyticsSettings,
    protected val appInfoProvider: AppInfoProvider,
    protected val analyticsComponent: AnalyticsComponent,
) : AnalyticsTracker {

        /**
         * Built by updateIdentity as appId + ":::" + identity id, or "" when there is no identity;
         * stays null until the first identify or reset.
         */
        private var userKey: String? = null

        /**
         * Set only in start(); null means tracking calls are skipped.
         */
        private var analyticsWrapper: FirebaseAnalyticsWrapper? = null

        /**
         * Tracking paths other than start() read the wrapper through this getter, under the
         * instance lock.
         */
        @Synchronized
        fun getFirebaseAnalyticsWrapper(): FirebaseAnalyticsWrapper? = analyticsWrapper

        /**
         * Matched against the event name exactly as passed in, before sanitizing, so an entry must
         * include the dot.
         */
        private val ignoredEvents =
                setOf(
                        "favorite_toggle.v1",
                )

        /**
         * Builds a flat, ordered string map: map values recurse and their keys get this key plus
         * "_" as prefix, other non-null values become their toString(). Example: "appInfo" to
         * mapOf("version" to "1.2") yields appInfo_version = 1.2. A later entry whose cleaned key
         * equals an earlier one overwrites its value but keeps the earlier position.
         */
        private fun flattenProperties(
                properties: Sequence<Map.Entry<String, Any?>>,
                keyLimit: Int,
                valueLimit: Int
        ): Sequence<Map.Entry<String, String>> {
                // LinkedHashMap has a well-known, documented iteration order
                val output = LinkedHashMap<String, String>()
                for ((key, value) in properties) {
                            when (value) {
                                        is Map<*, *> -> {
                                                    val obj = value as Map<String, Any?>
                                                    // Inner keys are already sanitized and truncated by
                                                    // the recursive call; the joined key is cut to
                                                    // keyLimit again. With keyLimit 24, "externalIds_"
                                                    // takes 12 characters, leaving 12 for the inner key.
                                                    val nestedPrefix = key + "_"
                                                    for ((nestedKey, nestedValue) in
                                                            flattenProperties(
                                                                    obj.asSequence(),
                                                                    keyLimit,
                                                                    valueLimit
                                                            )) {
                                                                putTruncated(
                                                                        output,
                                                                        nestedPrefix + nestedKey,
                                                                        nestedValue,
                                                                        keyLimit,
                                                                        valueLimit
                                                                )
                                                    }
                                        }
                                        else -> {
                                                    putTruncated(
                                                            output,
                                                            key,
                                                            value,
                                                            keyLimit,
                                                            valueLimit
                                                    )
                                        }
                            }
                }

                return output.asSequence()
        }

        /**
         * Replaces every character outside A-Z, a-z, 0-9 and _ with _, then prefixes x when the
         * first character is not a letter: "screen.v1" becomes "screen_v1", "2fa" becomes "x2fa".
         * Reads key[0], so the key must be non-empty; putTruncated checks this before calling.
         */
        private fun sanitizeKey(key: String): String {
                var key = key
                // Alphanumeric characters and underscores
                key = key.replace("[^A-Za-z0-9_]".toRegex(), "_")
                // Start with a letter
                if (!key[0].isLetter()) {
                            key = "x$key"
                }

                return key
        }

        /**
         * Keeps the first maxLength characters and logs both the full and the cut value; a
         * 50-character value with limit 36 keeps characters 0 to 35.
         */
        private fun truncate(value: String, maxLength: Int): String {
                if (value.length > maxLength) {
                            val truncated = value.substring(0, maxLength)
                            Logger.i(
                                    "FirebaseAnalyticsService",
                                    "value to long: $value truncated to $truncated"
                            )
                            return truncated
                }

                return value
        }

        /**
         * Logs a second event for detail screens, named "entity details.v1" when the path contains
         * "/index" and otherwise type + ".v1"; sanitizing turns the first into
         * "entity_details_v1". It writes typeAndTitle into the caller's map, e.g. "article:
         * Intro", or "article: null" when the title is missing.
         */
        private fun trackEntityDetails(syncItem: SyncObjectItem, props: MutableMap<String, Any?>) {
                val name: String =
                        when {
                                syncItem.path.contains("/index") -> {
                                            "entity details"
                                }

                                else -> {
                                            syncItem.type
                                }
                        }

                val title = props["title"]
                props["typeAndTitle"] = props["type"].toString() + ": " + title

                logEvent("$name.v1", props)
        }

        /**
         * Skips null or empty keys and null values; the key is sanitized before truncation, so an
         * added x prefix counts toward keyLimit.
         */
        private fun putTruncated(
                props: MutableMap<String, String>,
                key: String?,
                value: Any?,
                keyLimit: Int,
                valueLimit: Int
        ) {
                if (key.isNullOrEmpty() || value == null) {
                            return
                }

                val k = truncate(sanitizeKey(key), keyLimit)
                val v = truncate(value.toString(), valueLimit)
                props[k] = v
        }

        /**
         * Only the cached userKey changes here; identify() then pushes it to the wrapper, while
         * reset() does not.
         */
        private fun updateIdentity(identity: UserIdentity?) {
                val appInfo = appInfoProvider.createAppInfo()
                userKey = if (identity != null) appInfo.appId + ":::" + identity.id else ""
        }

        private fun setUserProperties(
                analyticsService: FirebaseAnalyticsWrapper,
                properties: Map<String, Any?>
        ) {
                // User properties get tighter limits than event parameters: 24-character names and
                // 36-character values.
                for ((key, value) in flattenProperties(properties.asSequence(), 24, 36)) {
                            analyticsService.setUserProperty(key, value)
                }
        }

        private fun logEvent(eventName: String, props: Map<String, Any?>) {
                if (ignoredEvents.contains(eventName)) {
                            return
                }

                // Without a started wrapper the event is dropped silently.
                val analyticsService = getFirebaseAnalyticsWrapper()
                if (null == analyticsService) {
                            return
                }

                // Firebase Events
                // Enforced limits
                //   - Event name: maximum 40 characters
                //   - Param name: maximum 40 characters
                //   - Param value: maximum of 100 characters
                //   - Max 25 parameters per event

                val name = eventName

                // "Application Installed" becomes "Application_Installed"; names longer than 40
                // characters are cut after sanitizing.
                val finalEventName = truncate(sanitizeKey(name), 40)

                val bundle = Bundle()

                // Entries arrive in insertion order, so past 25 the later ones are dropped, such
                // as the appInfo entries that trackEvent adds after the event's own properties.
                // Keys are already unique after flattening, and each dropped pair is logged while
                // the loop continues.
                for ((key, value) in flattenProperties(props.asSequence(), 40, 100)) {
                            if (bundle.size() >= 25) {
                                        Logger.i(
                                                "FirebaseAnalyticsService",
                                                "Too many event properties, dropping: $key = $value"
                                        )
                                        continue
                            }

                            bundle.putString(key, value)
                }

                analyticsService.logEvent(finalEventName, bundle)
        }

        /**
         * A stored build of -1, the default when none is saved, logs "Application Installed". A
         * different stored build, e.g. 41 against a current 42, logs "Application Updated" with
         * the old values. An equal build logs nothing. The current version and build are saved in
         * every case, so the next start compares against this run.
         */
        private fun trackAppUpdate() {
                val appInfo = appInfoProvider.createAppInfo()

                val version = appInfo.version
                val build = appInfo.build

                val previousVersion =
                        initialConfig.getStorage().getString(
                                "com.pritelor.analytics2.data.firebase.version",
                                null as String?
                        )
                val previousBuild =
                        initialConfig.getStorage().getInt("com.pritelor.analytics2.data.firebase.build", -1)

                if (previousBuild == -1) {
                            logEvent("Application Installed", mapOf("version" to version, "build" to build))
                } else if (build != previousBuild) {
                            logEvent(
                                    "Application Updated",
                                    mapOf(
                                            "version" to version,
                                            "build" to build,
                                            "previous_version" to previousVersion,
                                            "previous_build" to previousBuild
                                    )
                            )
                }

                val storage = initialConfig.getStorage()
                storage.putString("com.pritelor.analytics2.data.firebase.version", version)
                storage.putInt("com.pritelor.analytics2.data.firebase.build", build)
        }

        /**
         * Reads the enable flag on every start; when it is off, the wrapper becomes null, and
         * neither the install/update check nor the version save runs. Re-enabling collection here
         * undoes an earlier stop().
         */
        override fun start() {
                this.analyticsWrapper = if (initialConfig.isEnabled()) provider.invoke() else null
                val service = this.analyticsWrapper
                if (null != service) {
                            service.setCollectionEnabled(true)
                            trackAppUpdate()
                }
        }

        /**
         * Keeps the wrapper, so later calls still reach it; only the collection flag changes until
         * start() runs again.
         */
        override fun stop() {
                // Disable analytics collection
                getFirebaseAnalyticsWrapper()?.setCollectionEnabled(false)
        }

        /**
         * Returns before touching userKey when not started. If the config excludes identity, the
         * user is handled as anonymous: userKey becomes "" and that empty string is sent as the
         * user id.
         */
        override fun identify(identity: UserIdentity?) {
                val service = getFirebaseAnalyticsWrapper()
                if (null == service) {
                            return
                }

                val config = analyticsComponent.config

                val updatedIdentity = if (config.isIdentityExcluded) null else identity

                updateIdentity(updatedIdentity)

                service.setUserId(userKey)

                // Also true for an excluded identity, so these four properties are blanked in that
                // case as well.
                if (userKey.isNullOrEmpty()) {
                            // When resetting the identity, blanks out certain primitive properties
                            // set in the identity
                            service.setUserProperty("rawEbId", "")
                            service.setUserProperty("firstName", "")
                            service.setUserProperty("lastName", "")
                            service.setUserProperty("email", "")
                }

                // appInfo is put after userProperties, so a userProperties entry named appInfo is
                // replaced; the whole map then goes through the 24/36 limits.
                val properties =
                        mutableMapOf<String, Any?>().apply {
                                    putAll(userProperties(updatedIdentity))

                                    // Firebase Analytics data cannot be nested, so nested maps are
                                    // flattened into keys joined with "_"
                                    put("externalIds", externalIds(updatedIdentity))

                                    put(
                                            "appInfo",
                                            appInfo(appInfoProvider.createAppInfo(), config)
                                    )
                        }

                setUserProperties(service, properties)
        }

        /**
         * Adds appInfo after the event's own properties, so an event property named appInfo is
         * replaced by it.
         */
        override fun trackEvent(event: TrackingEvent) {
                val props =
                        mutableMapOf<String, Any?>().apply {
                                    putAll(event.properties)
                                    put(
                                            "appInfo",
                                            appInfo(appInfoProvider.createAppInfo(), analyticsComponent.config)
                                    )
                        }

                logEvent(event.name, props)
        }

        override fun trackGroup(group: GroupEvent?) {
                if (group == null) {
                            return
                }

                val service = getFirebaseAnalyticsWrapper()
                if (null == service) {
                            return
                }

                // group_id is set as given, without sanitizing or truncation, unlike the group's
                // other properties below.
                service.setUserProperty("group_id", group.groupId)

                setUserProperties(service, group.properties)
        }

        /**
         * Makes up to three calls: a screen view with title and type each cut to 36 characters (a
         * null title is sent as ""), a generic screen.v1 event, and for category "details" a
         * further entity-details event. The screen view needs a wrapper; both events return early
         * inside logEvent without one.
         */
        override fun trackScreen(screen: SyncObjectItem) {
                val service = getFirebaseAnalyticsWrapper()
                if (null != service) {
                            service.logScreenView(
                                    truncate(screen.title ?: "", 36),
                                    truncate(screen.type, 36)
                            )
                }

                // A null title, category or traits is dropped by putTruncated; if traits is a map,
                // it is flattened into traits_<key> parameters.
                val properties =
                        mutableMapOf<String, Any?>(
                                "type" to screen.type,
                                "title" to screen.title,
                                "path" to screen.path,
                                "category" to screen.category,
                                "traits" to screen.traits
                        )

                logEvent("screen.v1", properties)
                // Runs after screen.v1 is sent, so the typeAndTitle entry that trackEntityDetails
                // adds does not appear in that first event.
                if ("details" == screen.category) {
                            trackEntityDetails(screen, properties)
                }
        }

        /**
         * Sets only the cached userKey to ""; the wrapper's user id and properties stay as last
         * set until identify() runs again.
         */
        override fun reset() {
                updateIdentity(null)
        }

        companion object {
    }
}
