/*
 * An open ListScreen with no members of its own, for subclasses to extend.
 */
package lists

open class ListScreenImpl : ListScreen
