package app.api

/** The direct-message inbox: its conversations come from [DirectMessageService], which tells it what changed. */
object DirectMessageInbox {

    @JvmStatic
    fun getInstance(): DirectMessageService = DirectMessageService.getInstance()

    /** A conversation's messages to the user were read. */
    class ThreadReadEvent

    /** New messages came in from the server. */
    class NewMessageEvent
}
