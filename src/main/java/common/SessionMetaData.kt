package common

import sessionitems.Session

/** What analytics records of a session besides its id: [resId], the id of the session's resource in the event data. */
data class SessionMetaData(val resId: String)

/** Sessions of the event database are resources of their own kind: "session/1002". */
val Session.metaData: SessionMetaData?
    get() = SessionMetaData("${id.target.type}/${id.id}")
