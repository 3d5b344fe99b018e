package events;

/**
 * Posted on the event bus once the tasks that prepare the app database have all finished.
 */
public class AppDbInitTasksCompleteEvent {
}
