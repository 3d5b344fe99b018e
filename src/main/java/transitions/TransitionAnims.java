package transitions;

import app.R;

/** Animations of a screen opened over the current one: the new screen slides in from the right, the old one out to the left. */
public final class TransitionAnims {
    public static final int enter = R.anim.loader_enter;
    public static final int exit = R.anim.loader_exit;

    private TransitionAnims() {
    }
}
