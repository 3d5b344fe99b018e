package app.container

/** How a screen is held on the screen. */
enum class ContainerType {
    DEFAULT,
}

/** The container types by the names that screens give. */
object ContainerTypes {
    val DEFAULT = ContainerType.DEFAULT
}
