/*
 * Builds a category predicate over date spans. An item passes when it is not a
 * MultiItemFilterable, or the value is not a non-empty list of strings. Otherwise it passes only
 * if one of its child items has a target equal to categoryType and an id found in the value.
 */
package filter

import com.pritelor.core.model.ActionRequest
import com.pritelor.core.model.ActionTarget
import discover.schedule.DateSpan
import io.reactivex.Observable

abstract class CategoryFilter(
    override val title: String,
    override val sourceData: Observable<List<FilterTreeItem>>,
    protected open val categoryType: ActionTarget,
): Filter<List<FilterTreeItem>, List<ActionRequest>> {
    /**
     * A fresh empty list on each read, which the predicate treats as passing everything.
     */
    override val defaultValue: List<ActionRequest>
        get() = mutableListOf()

    override fun createPredicate(value: Any?) = fun(item: DateSpan): Boolean {
        val childItems: List<String> = when {
            item !is MultiItemFilterable ->
                return true

            value !is List<*> ->
                return true

            value.all { it is String }.not() ||
                value.isEmpty() ->
                return true

            else ->
                item.childItems
                    .filter { it.target == categoryType }
                    .map { it.id }
        }

        // Example: value ["a","b"] and matching child ids ["b","c"] intersect to {"b"}, so the
        // item passes; ["c"] alone would fail.
        childItems.intersect(value).let {
            return when {
                it.isNotEmpty() -> true
                else -> false
            }
        }
    }
}
