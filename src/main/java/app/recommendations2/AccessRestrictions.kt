package app.recommendations2

import app.sync.AccessRestrictionValidator
import com.pritelor.core.model.ServiceLocator

/** The check that keeps recommendations to the object types the user may see. */
val ServiceLocator.accessRestrictionValidator: AccessRestrictionValidator
    get() = AccessRestrictionValidator.ATTENDEE_ACCESS
