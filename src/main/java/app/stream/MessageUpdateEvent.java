package app.stream;

/**
 * A post of the attendee stream changed (posted on the event bus by the new-post composer).
 */
public class MessageUpdateEvent {
}
