/*
 * Sealed filter type whose Active case holds an optional label and two sets.
 */
package app.detail2

import app.sync.ObjectTypeDto

sealed class ObjectFilter {
    class Active (val label: String?, val objectTypes: Set<ObjectTypeDto>, val detailDisplayTypes: Set<String>): ObjectFilter()

}
