package app.mvp

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** A presenter that works for one view while the view is shown. */
interface MvpPresenter<V> {
    fun attachView(view: V)
    fun detachView()
}

/** The screen's arguments; a missing string reads as "". */
class ScreenArguments(private val bundle: Bundle) {
    fun getString(key: String): String = bundle.getString(key) ?: ""
}

/**
 * A fragment with a presenter: made in onCreate, attached to the view while the fragment is
 * started.
 */
abstract class MvpFragment<V, P : MvpPresenter<V>> : Fragment() {

    protected lateinit var presenter: P
        private set

    abstract fun createPresenter(): P

    abstract fun getPresenterView(): V

    val screenArguments: ScreenArguments?
        get() = arguments?.let { ScreenArguments(it) }

    val hostActivity: FragmentActivity
        get() = requireActivity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(getPresenterView())
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }
}
