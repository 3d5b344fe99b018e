/*
 * Background work that reads every reminder from the reminder service's store, reschedules them,
 * and passes the result to that service's scheduler, then reports success.
 */
package com.pritelor.reminders.feature.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.pritelor.core.model.ServiceLocator
import ui.ReminderService

class RemindersRescheduleWorker(
  context: Context,
  workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {
  override suspend fun doWork(): Result {
    ServiceLocator
      .getInstance()
      .get(ReminderService::class.java).apply {
        val store = store
        val reminders = store.getReminders()
        
        // The rescheduled result, not the original list, is what reaches scheduler.schedule.
        store
          .reschedule(reminders)
          .also(scheduler::schedule)
      }

    return Result.success()
  }
}
