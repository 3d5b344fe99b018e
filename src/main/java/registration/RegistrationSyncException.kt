package registration

/** Both the local read and the remote sync of registrations failed. */
class RegistrationSyncException(val localError: Throwable, val remoteError: Throwable) :
    Exception("Registrations could not be loaded: ${localError.message}; sync: ${remoteError.message}", remoteError)
