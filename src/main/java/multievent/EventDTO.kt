package multievent

/** An event of the catalogue, under the name the routing stages use. */
typealias EventDTO = event.Event
