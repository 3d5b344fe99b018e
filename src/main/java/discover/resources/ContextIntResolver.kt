package discover.resources

import android.content.Context

import app.meetings.Dimens

import com.selbero.azimov.model.ResourceUtils

/**
 * Resolves the colour Dimens.defaultSpacing names (the meeting label colour) on every call. It is open so subclasses can return another value.
 */
open class ContextIntResolver : IntResolver {
    override fun resolve(context: Context): Int {
        return ResourceUtils.getColor(context, Dimens.defaultSpacing)
    }
}
