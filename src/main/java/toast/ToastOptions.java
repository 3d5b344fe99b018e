package toast;

/**
 * Options of a toast shown through {@link Toaster}, as Kotlin callers name them.
 */
public final class ToastOptions {

    private ToastOptions() {
    }

    /**
     * How long the toast stays on screen.
     */
    public enum Duration {
        SHORT(Toast.Length.SHORT),
        LONG(Toast.Length.LONG);

        final Toast.Length length;

        Duration(Toast.Length length) {
            this.length = length;
        }
    }
}
