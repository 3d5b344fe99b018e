package registration

/** The server side of registrations: fetch them, change one, answer offers, and the sync filters. */
interface ActionsUseCase {
    suspend fun fetchRegistrations(): List<Registration>

    suspend fun updateRegistration(registration: Registration): Registration

    suspend fun respond(response: RegistrationResponse): List<Registration>

    fun getFilters(): Set<DiscoverIntent>

    /** A filter on the registrations that are synced. */
    sealed class DiscoverIntent {
        /** Only active registrations are kept. */
        object ActiveOnly : DiscoverIntent()
    }
}
