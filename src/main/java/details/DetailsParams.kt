package details

/**
 * What a detail page hands to the sections it builds.
 */
open class DetailsParams
