package com.pritelor.library.feature.today.domain

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import java.time.ZonedDateTime
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate

/**
 * The current time in the device's zone: now on collection, then again every minute and whenever
 * the clock, the date or the time zone is changed (system broadcasts).
 */
class CurrentTimeFlow(private val context: Context) : Flow<ZonedDateTime> by callbackFlow({
    trySend(ZonedDateTime.now())
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            trySend(ZonedDateTime.now())
        }
    }
    val filter = IntentFilter().apply {
        addAction(Intent.ACTION_TIME_TICK)
        addAction(Intent.ACTION_TIME_CHANGED)
        addAction(Intent.ACTION_DATE_CHANGED)
        addAction(Intent.ACTION_TIMEZONE_CHANGED)
    }
    context.applicationContext.registerReceiver(receiver, filter)
    awaitClose { context.applicationContext.unregisterReceiver(receiver) }
}).conflate()
