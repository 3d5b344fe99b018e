package interests

import app.interests2.InterestMessages

/** The interest texts as configured, with the packaged defaults. */
internal class InterestMessagesImpl : InterestMessages
