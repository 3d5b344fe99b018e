package app.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's two places to run work: a pool of background threads, and the main thread.
 */
public final class BackgroundExecutor {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private static final Executor MAIN = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private BackgroundExecutor() {
    }

    /**
     * @return the executor that runs work off the main thread
     */
    public static Executor getBackground() {
        return BACKGROUND;
    }

    public static Executor getInstance() {
        return BACKGROUND;
    }

    public static Executor instance() {
        return BACKGROUND;
    }

    /**
     * @return the executor that posts work to the main thread
     */
    public static Executor getMain() {
        return MAIN;
    }
}
