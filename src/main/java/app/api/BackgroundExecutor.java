package app.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's places to run work: a pool of background threads, the HTTP requests' pool, one
 * thread each for handling replies and for writing stores (so those run in order), and the main
 * thread.
 */
public final class BackgroundExecutor {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private static final ExecutorService REQUESTS = Executors.newCachedThreadPool();

    private static final ExecutorService RESULTS = Executors.newSingleThreadExecutor();

    private static final ExecutorService STORE = Executors.newSingleThreadExecutor();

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
     * @return the pool that sends HTTP requests (also OkHttp's dispatcher pool)
     */
    public static ExecutorService getRequestExecutor() {
        return REQUESTS;
    }

    /**
     * @return the thread that handles the replies of requests, one after another
     */
    public static Executor getResultExecutor() {
        return RESULTS;
    }

    /**
     * @return the thread that writes the stores, one write after another
     */
    public static Executor getStoreExecutor() {
        return STORE;
    }

    /**
     * @return the executor that posts work to the main thread
     */
    public static Executor getMain() {
        return MAIN;
    }
}
