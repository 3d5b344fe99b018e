package schedule2

import android.content.Context
import com.pritelor.core.model.ServiceLocator

/** The schedule screen's route ("/schedulev2", the route Discover's and Today's links open). */
open class DefaultScheduleScreenComponent(
    protected val context: Context,
    protected val product: ServiceLocator
) : ScheduleScreenComponent {

    override val path: String
        get() = "/schedulev2"
}
