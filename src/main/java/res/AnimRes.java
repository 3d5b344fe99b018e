package res;

import app.R;

/**
 * Animations of the app, by the names the code uses.
 */
public final class AnimRes {

    private AnimRes() {
    }

    public static final int bannerHide = R.anim.banner_hide;
    public static final int bannerShow = R.anim.banner_show;
    public static final int enterAnimation = R.anim.loader_enter;
    public static final int exitAnimation = R.anim.loader_exit;
}
