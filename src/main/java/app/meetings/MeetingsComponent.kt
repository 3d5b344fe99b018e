/*
 * Factory contract for the meetings feature's sessions source, analytics, resolver and sync
 * source, and it is clearable.
 */
package app.meetings

import app.analytics.MeetingsAnalytics
import app.components.Clearable
import extradata.ExtraDataSource
import discover.resources.IntResolver
import app.schedule3.SessionsSource

interface MeetingsComponent : Clearable {
    fun createFeature(): SessionsSource
    fun createAnalytics(): MeetingsAnalytics
    fun createViewModelFactory(): IntResolver
    fun createSyncService(): ExtraDataSource
}
