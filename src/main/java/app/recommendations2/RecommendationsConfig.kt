/*
 * Read-only settings for recommendations: which objects to sync, display and permission flags,
 * match criteria with their mapping, and a sync delay.
 */
package app.recommendations2

import app.sync.SyncObjectItem

interface RecommendationsConfig {
    val recommendationSources: Set<SyncObjectItem>
    val isMatchesRespectsPermissions: Boolean
    val isShowAttendeeRowThumbnail: Boolean
    val isMatchesEmptyViewShowAddTagsBtn: Boolean
    val matchCriteria: List<String>
    val matchMapping: Map<String, String>
    val syncDelay: Long
}
