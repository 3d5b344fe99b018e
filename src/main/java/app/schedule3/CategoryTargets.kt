package app.schedule3

import com.pritelor.core.model.ActionTarget
import com.pritelor.core.model.EntityTypes

/** The kind of a session's links to its categories (the ids the session category filter picks). */
fun sessionCategoryMapper(): ActionTarget = EntityTypes.sessionCategory

/** The kind of a session's links to its venue's categories (the ids the venue filter picks). */
fun venueCategoryMapper(): ActionTarget = EntityTypes.venueCategory
