/*
 * Contract for a stream in which each emission is a full list of session results.
 */
package app.schedule3

import app.schedule.model.ActionResult
import io.reactivex.rxjava3.core.Observable

interface SessionsSource {

    fun getSessions(): Observable<List<ActionResult>>

}
