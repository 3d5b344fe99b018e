package tracking

/** The analytics tracker of one feature, known by the feature's name. */
class Tracker(val feature: String)
