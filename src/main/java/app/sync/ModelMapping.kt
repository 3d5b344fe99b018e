package app.sync

import recommendations.RecommendationObjectType

fun RecommendationObjectType.toSyncItem() = ObjectTypeDto(type = type, subtype = subtype)

/**
 * The reverse of toSyncItem: type and subtype are copied field by field.
 */
fun List<ObjectTypeDto>.toRemoteItems() = map {
    RecommendationObjectType(
        type = it.type, subtype = it.subtype
    )
}
