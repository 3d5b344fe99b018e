package toast;

/**
 * Options of a toast shown through {@link Toaster}.
 */
public final class Toast {

    private Toast() {
    }

    /**
     * How long the toast stays on screen.
     */
    public enum Length {
        SHORT(android.widget.Toast.LENGTH_SHORT),
        LONG(android.widget.Toast.LENGTH_LONG);

        final int duration;

        Length(int duration) {
            this.duration = duration;
        }
    }
}
