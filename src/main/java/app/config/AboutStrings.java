package app.config;

import com.pritelor.core.model.AppInfoProvider;
import com.pritelor.core.model.ServiceLocator;

import app.R;
import app.res2.LocalizedStrings;

/**
 * Texts of the About screen and of its e-mails that the event's settings can replace (SEMANTICS_*
 * keys), each with a packaged default.
 */
public final class AboutStrings {

    private AboutStrings() {
    }

    /** The text under the About screen's picture. */
    public static String getAboutText() {
        return LocalizedStrings.get("SEMANTICS_about_text", R.string.about_text);
    }

    /** The subject of the support e-mail. */
    public static String getEmailSubject() {
        return LocalizedStrings.get("SEMANTICS_about_email_subject", R.string.about_email_subject);
    }

    /** The subject of the feedback e-mail. */
    public static String getFeedbackSubject() {
        return LocalizedStrings.get("SEMANTICS_about_feedback_subject", R.string.about_feedback_subject);
    }

    /** The feedback e-mail's text above the device diagnostics. */
    public static String getFeedbackPrefix() {
        return LocalizedStrings.get("SEMANTICS_about_feedback_prefix", R.string.about_feedback_prefix);
    }

    /** Where feedback goes: the event's support address. */
    public static String getFeedbackEmail() {
        return ServiceLocator.getInstance().get(AppInfoProvider.class).createAppInfo().getSupportEmail();
    }
}
