package terms;

import android.text.TextUtils;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.PrefsGlobal;

import app.res2.ConfigReader;
import app.res2.StringRes;

/**
 * The app's terms of use: where the page is, and whether the user still has to see it before
 * the app starts.
 */
public class TermsOfUse {

    /**
     * Set once the user accepted the terms; kept when the user data is reset.
     */
    static final String PREF_ACCEPTED = "com.pritelor.screen.tos.PREF_TERMS_OF_SERVICE_ACCEPTED";

    /**
     * The terms page was opened in this run of the app
     */
    private volatile boolean presented;

    /**
     * @return the address of the terms page; empty when the app has no terms
     */
    public String getPath() {
        presented = true;
        return configuredPath();
    }

    public Status getStatus() {
        if (TextUtils.isEmpty(configuredPath())) {
            return Status.NOT_REQUIRED;
        }
        if (PrefsGlobal.getInstance().getBoolean(PREF_ACCEPTED, false)) {
            return Status.ACCEPTED;
        }
        return presented ? Status.PRESENTED : Status.REQUIRED;
    }

    /**
     * Records that the user went through the terms.
     */
    public void accept() {
        if (getStatus() == Status.PRESENTED) {
            PrefsGlobal.getInstance().putBoolean(PREF_ACCEPTED, true);
        }
    }

    private String configuredPath() {
        return ConfigReader.getString("CONFIG_terms_of_use_url",
                Controller.getContext().getString(StringRes.terms_of_use_url));
    }

    /**
     * Where the user stands with the terms.
     */
    public enum Status {
        /** The app has no terms page */
        NOT_REQUIRED,
        /** The user must see the terms before going on */
        REQUIRED,
        /** The terms page was opened and the user came back from it */
        PRESENTED,
        /** The user accepted the terms */
        ACCEPTED;

        public boolean isRequired() {
            return this == REQUIRED;
        }
    }
}
