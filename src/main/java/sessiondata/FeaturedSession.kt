package sessiondata

import com.pritelor.core.model.ActionRequest

/** A session the event features under a featured phrase. */
data class FeaturedSession(val id: ActionRequest)
