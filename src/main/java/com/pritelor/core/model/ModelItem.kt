package com.pritelor.core.model

import java.time.ZonedDateTime

/** An object shown in the app's lists: its request key and the day it belongs to (null: no day). */
interface ModelItem {
    val id: ActionRequest
    val day: ZonedDateTime?
}
