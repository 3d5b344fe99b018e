/*
 * DataSyncer whose sync does nothing, registered alongside the meetings component.
 */
package app.meetings

import app.api.DataSyncer

class MeetingsStartup : DataSyncer() {
    override fun sync() = Unit
}
