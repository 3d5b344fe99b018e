package app.ui;

import navigation.ActionClick;

/**
 * Posted when a screen hands a link to another app.
 */
public class ActionEvent {
    private final ActionClick action;

    public ActionEvent(ActionClick action) {
        this.action = action;
    }

    public ActionClick getAction() {
        return action;
    }
}
