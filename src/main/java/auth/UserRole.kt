package auth

/** One role of the account, such as "speaker". */
class UserRole(private val name: String) {
    fun getName(): String = name
}
