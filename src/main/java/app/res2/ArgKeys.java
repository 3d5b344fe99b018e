package app.res2;

import app.R;

/**
 * Resources that switch parts of screens on or off, by the names the code uses.
 */
public final class ArgKeys {

    private ArgKeys() {
    }

    /** Bool: the About screen shows the device id under its text. */
    public static final int showDeviceId = R.bool.showDeviceId;
}
