package contract;

/**
 * A screen inside a host that gets Back first.
 */
public interface BackHandler {

    /** @return true when the screen handled Back */
    boolean onBackPressed();
}
