package tracking

/** The group the user belongs to, with the group's properties. */
class GroupEvent(val groupId: String?, val properties: Map<String, Any?>)
