package tracking

import analytics.AnalyticsConfig
import com.pritelor.core.model.AppInfo
import identity.UserIdentity

/** The user's profile fields as analytics properties; all null when there is no identity. */
fun userProperties(identity: UserIdentity?): Map<String, Any?> = linkedMapOf(
    "rawEbId" to identity?.rawEbId,
    "firstName" to identity?.firstName,
    "lastName" to identity?.lastName,
    "email" to identity?.email,
)

/** The user's ids in other systems; empty when there is no identity. */
fun externalIds(identity: UserIdentity?): Map<String, Any?> = LinkedHashMap(identity?.externalIds ?: emptyMap())

/** The app facts sent with events and user properties, and whether the identity is kept out. */
fun appInfo(appInfo: AppInfo, config: AnalyticsConfig): Map<String, Any?> = linkedMapOf(
    "appId" to appInfo.appId,
    "version" to appInfo.version,
    "build" to appInfo.build,
    "eventCode" to appInfo.eventCode,
    "environment" to appInfo.environment,
    "identityExcluded" to config.isIdentityExcluded,
)
