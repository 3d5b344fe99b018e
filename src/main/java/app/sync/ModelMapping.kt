package app.sync

import recommendations.RecommendationObjectType

fun RecommendationObjectType.toSyncItem() = ObjectTypeDto(type = type, subType = subType)

/**
 * The reverse of toSyncItem: type and subType are copied field by field.
 */
fun List<ObjectTypeDto>.toRemoteItems() = map {
    RecommendationObjectType(
        type = it.type, subType = it.subType
    )
}
