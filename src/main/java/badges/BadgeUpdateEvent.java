package badges;

/**
 * Posted on the event bus when badge counts change, so the screens showing them redraw.
 */
public class BadgeUpdateEvent {
}
