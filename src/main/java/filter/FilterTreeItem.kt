/*
 * Tree node for filter options: id, name, group name and child nodes.
 */
package filter

data class FilterTreeItem(
    val id: String,
    val name: String,
    val groupName: String,
    val children: List<FilterTreeItem>
)
