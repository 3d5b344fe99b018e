package com.norvefen.skoebapp

import daldelia.DaldeLiaRepository
import meetings.MeetingRepository

internal object ProductCustomThirdProvider : () -> MeetingRepository {
    /**
     * Each call returns a new DaldeLiaRepository; no instance is shared.
     */
    override fun invoke(): MeetingRepository {
        return DaldeLiaRepository()
    }
}
