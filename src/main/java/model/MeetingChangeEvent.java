package model;

/** Posted on the app's event bus when the user's meetings change. */
public class MeetingChangeEvent {
}
