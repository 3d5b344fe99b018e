package compose;

/**
 * Posted on the event bus when the compose screen sends its message.
 */
public class ComposeRequest {
}
