package com.norvefen.skoebapp

import daldelia.DaldeLiaRepository
import jc.MeetingRepository
import kotlin.jvm.internal.Lambda

internal object ProductCustomThirdProvider : Lambda<MeetingRepository>(0), () -> MeetingRepository {
    /**
     * Each call returns a new DaldeLiaRepository; no instance is shared.
     */
    override fun invoke(): MeetingRepository {
        return DaldeLiaRepository()
    }
}
