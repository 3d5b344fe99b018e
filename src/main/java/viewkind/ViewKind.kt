package viewkind

/** How a sign-up button shows its registration status. */
enum class ViewKind { DEFAULT, REGISTERED, WAIT_LIST_AVAILABLE, WAIT_LISTED, MANDATORY }
