/*
 * A date span with child action requests that CategoryFilter matches by id.
 */
package filter

import com.pritelor.core.model.ActionRequest
import discover.schedule.DateSpan

interface MultiItemFilterable: DateSpan {
    val childItems: List<ActionRequest>
}
