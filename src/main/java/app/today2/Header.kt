package app.today2

/** The Today header: greeting, date line, the picture for the part of the day and the carousel cards. */
data class Header(
    val title: String = "",
    val subtitle: String = "",
    val imageUrl: String? = null,
    val items: List<TodayItem> = emptyList()
)
