package app.actionstyle

/** Sizes an action view is drawn at: a small icon in list rows, a large button on detail pages. */
enum class ViewSize {
    Small,
    Large,
}
