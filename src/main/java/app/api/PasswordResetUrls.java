/*
 * Reads account URLs and switches from AppConfig. Only buildResetUrl adds logic, formatting an id
 * into a configured template or a built-in default.
 */
package app.api;

import android.text.TextUtils;

import app.config.AppConfig;

public class PasswordResetUrls {
    public String buildResetUrl(String eventId) {
        String faviteSyncUrl = "https://passwordreset.example/?pid=%s";
        String custom = AppConfig.getFavoriteSyncForgotPassword();
        // Only null falls back, so an empty configured template yields "" and a template without
        // %s ignores the id.
        if (custom == null) {
            custom = faviteSyncUrl;
        }
        return String.format(custom, eventId);
    }

    public String getBaseUrl() {
        return AppConfig.getFavoriteSyncNewAccount();
    }

    public String getAccountUrl() {
        return AppConfig.getFavoriteSyncEmailSupport();
    }

    public boolean isSignInEnabled() {
        return AppConfig.isPasswordRecoveryEnabled();
    }

    public boolean isSignUpEnabled() {
        return AppConfig.isPasswordlessLoginEnabled();
    }

    public boolean hasBaseUrl() {
        return !TextUtils.isEmpty(getBaseUrl());
    }

    /**
     * Checks only for null, while hasBaseUrl also treats an empty string as absent.
     */
    public boolean hasAccountUrl() {
        return getAccountUrl() != null;
    }
}
