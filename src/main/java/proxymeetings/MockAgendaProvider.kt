package proxymeetings

import meetings.AgendaProvider

/** The agenda of a proxy product that is tried out without a proxy: the event data alone. */
open class MockAgendaProvider : AgendaProvider
