package details

import android.os.Bundle

/** A detail section that follows the lifecycle of the page hosting it. */
interface LifecycleListener {
    fun onCreate(bundle: Bundle?)
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()
    fun onSaveInstanceState(bundle: Bundle?)
    fun onRestoreInstanceState(bundle: Bundle?)

    /** True when the section used the back press. */
    fun onBackPressed(): Boolean
}
