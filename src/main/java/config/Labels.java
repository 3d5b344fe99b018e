package config;

import app.config.AppConfig;
import app.res2.LocalizedStrings;

/** The index category list's texts (SEMANTICS_* overrides them). */
public final class Labels {
    private Labels() {
    }

    /** Header of the sponsors' section: the sponsors' category name unless configured. */
    public static String getSerialSectionTitle() {
        return LocalizedStrings.requireString("SEMANTICS_serial_section_title", AppConfig.getSponsorsCategoryName());
    }

    /** Title of an index category list; the list's own header text unless configured. */
    public static String formatHeader(String headerText) {
        return LocalizedStrings.requireString("SEMANTICS_index_category_title", headerText);
    }
}
