package res;

import app.R;

/**
 * Menu resources, by the names the code uses.
 */
public final class MenuRes {

    private MenuRes() {
    }

    public static final int myProfile = R.menu.my_profile;
    public static final int ROLES_MENU = R.menu.roles;
}
