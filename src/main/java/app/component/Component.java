package app.component;

import android.os.Bundle;

/**
 * A part of a screen that follows the lifecycle of the screen that hosts it.
 */
public interface Component {

    /**
     * The lifecycle steps a host passes on.
     */
    enum Event {
        create, restore, resume, pause, save, destroy, start, stop
    }

    void create(Bundle savedInstanceState);

    void restore(Bundle savedInstanceState);

    void resume();

    void pause();

    void save(Bundle outState);

    void destroy();

    void start();

    void stop();

    /**
     * @return <code>true</code> while the component is doing work, such as loading
     */
    boolean isActive();
}
