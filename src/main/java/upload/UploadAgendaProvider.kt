package upload

import meetings.AgendaProvider

/** The agenda of a proxy product whose agenda is uploaded with the event data. */
open class UploadAgendaProvider : AgendaProvider
