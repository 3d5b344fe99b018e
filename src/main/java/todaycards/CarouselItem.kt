package todaycards

import app.schedule.model.ActionResult
import sessions.Session

/** A card of the Today carousel, before it is mapped to what the carousel shows. */
sealed class CarouselItem

/** A card of texts only (the sign-in prompt): title, text and the label of its button. */
data class GenericCard(val header: String, val body: String, val action: String) : CarouselItem()

/** The card that leads to the full schedule: title, text and the label of its button. */
data class ScheduleCard(val header: String, val body: String, val action: String) : CarouselItem()

/** A session of today. */
data class SessionCard(val session: Session) : CarouselItem()

/** Another kind of today's item (a meeting ...), mapped by the transformer of its target. */
data class TransformedCard(val item: ActionResult) : CarouselItem()
