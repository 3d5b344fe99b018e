package app.ui;

/**
 * Cursor list base whose subclasses say when the list is loading.
 */
public abstract class BaseFragment2 extends BaseListFragment {

    /**
     * While loading, the list's progress shows in place of the list.
     *
     * @param loading true while the list's data loads
     */
    public void setLoading(boolean loading) {
        setListShown(!loading);
    }
}
