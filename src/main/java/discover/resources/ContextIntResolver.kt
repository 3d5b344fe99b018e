package discover.resources

import android.content.Context

import app.meetings.Dimens

import com.selbero.azimov.model.ResourceUtils

/**
 * Resolves Dimens.defaultSpacing on every call. It is open so subclasses can return another value.
 */
open class ContextIntResolver : IntResolver {
    override fun resolve(context: Context): Int {
        return ResourceUtils.resolveInt(context, Dimens.defaultSpacing)
    }
}
