package app.consent;

import com.pritelor.core.model.ServiceLocator;

import terms.TermsOfUse;

/**
 * Whether the app asks the user's consent to terms of use, so that the terms and the data
 * protection contact are offered.
 */
public class ConsentHelper {

    public boolean isEnabled() {
        return ServiceLocator.getInstance().find(TermsOfUse.class).getStatus() != TermsOfUse.Status.NOT_REQUIRED;
    }
}
