package invitations

/** Where the user stands with a session; the name is what the registration table stores. */
enum class InviteStatus {
    Invited,
    Registered,
    WaitListed
}
