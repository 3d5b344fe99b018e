package details

/**
 * One section of a detail page, built by a query handler that a module registers for a style.
 */
abstract class DetailsSection
