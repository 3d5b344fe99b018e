// Stands in for androidx.viewbinding:viewbinding (the ViewBinding interface of the Android build's
// view binding), which the Maven registry does not serve.
package androidx.viewbinding;

import android.view.View;

/** A class that holds the views of one layout. */
public interface ViewBinding {
    /** The outermost view of the layout. */
    View getRoot();
}
