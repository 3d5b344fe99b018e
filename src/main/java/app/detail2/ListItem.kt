/*
 * Models one row of a detail list as a sealed hierarchy whose subclasses fix the image, the
 * subtitle text taken from SemanticsStringSource, the icon and the click handler passed to the
 * shared constructor. Builder collects profile, read-only and listener settings and reads the
 * add-tags flag from the recommendations config when it is constructed. build() then checks
 * account state in a fixed priority order and picks one subclass. Setters return the builder for
 * chaining and must all run before build().
 */
package app.detail2

import android.view.View
import app.api.AccountManager
import navigation.ActionClick
import app.recommendations.SemanticsStringSource
import app.recommendations2.RecommendationsAppComponent
import app.res.Drawables
import app.res.Icons
import events.EventBus as EventBusUtil
import com.pritelor.core.model.ServiceLocator

/**
 * Defaults cover rows that pass fewer arguments: no title or subtitle, no listener, and style 0.
 * Only EmptyItem changes style, to 1.
 */
sealed class ListItem(
    val type: Int = Drawables.defaultImage,
    val title: String? = null,
    val subtitle: String? = null,
    val iconRes: Int = Icons.defaultIcon,
    val clickListener: View.OnClickListener? = null,
    val style: Int = 0
) {
    class SettingsItem(semantics: SemanticsStringSource): ListItem(Drawables.tagsImage, semantics.title, semantics.tagsText)
    class DefaultItem(
        semantics: SemanticsStringSource,
        clickListener: View.OnClickListener?
    ):
        ListItem(Drawables.tagsImage, semantics.title, semantics.tagsText, Icons.tagsIcon, clickListener)
    class EmptyItem : ListItem(style = 1)

    class ProfileItem(
        semantics: SemanticsStringSource,
        clickListener: View.OnClickListener?
    ) :
        ListItem(Drawables.defaultImage, semantics.title, semantics.profileText, Icons.profileIcon, clickListener)

    class MessageItem(
        semantics: SemanticsStringSource,
        clickListener: View.OnClickListener?
    ) :
        ListItem(Drawables.messageImage, semantics.title, semantics.messageText, Icons.messageIcon, clickListener)

    class ConnectItem(
        semantics: SemanticsStringSource,
        clickListener: View.OnClickListener?
    ) :
        ListItem(Drawables.defaultImage, semantics.title, semantics.connectText, Icons.defaultIcon, clickListener)
    class ReadOnlyItem(semantics: SemanticsStringSource) :
        ListItem(Drawables.defaultImage, semantics.title, semantics.readOnlyText)

     class Builder(
        private val semantics: SemanticsStringSource
    ) {
        private var hasProfile: Boolean = false
        private var isReadOnly: Boolean = false
        private var listener: View.OnClickListener? = null
        /**
         * Resolved through the service locator when the Builder is created, so showAddTagsButton
         * holds the config value from that moment and later config changes do not reach this
         * builder.
         */
        private val config = ServiceLocator.getInstance()
            .getComponent(RecommendationsAppComponent::class.java)
            .config
        private var attendeeApi: AccountManager = AccountManager.getInstance()
        private var showAddTagsButton = config.isMatchesEmptyViewShowAddTagsBtn

        fun setAttendeeApi(attendeeApi: AccountManager): Builder {
            this.attendeeApi = attendeeApi
            return this
        }

        /**
         * Branches are checked top to bottom, so login and blocked state win over every profile
         * flag. DefaultItem is reached only when showAddTagsButton is true and either there is no
         * profile, where the listener becomes null, or the profile has tags. For example,
         * hasProfile=true and hasTags=true give SettingsItem with the button off and DefaultItem
         * with the listener with the button on.
         */
        fun build(): ListItem {
            return if (!attendeeApi.isLoggedIn()) {
                ConnectItem(semantics, listener)
            } else if (attendeeApi.isBlocked()) {
                MessageItem(semantics, listener)
            } else if (hasProfile && isReadOnly) {
                ReadOnlyItem(semantics)
            } else if (hasProfile && attendeeApi.isProfileHidden()) {
                // This branch ignores any listener set on the builder and routes the tap to
                // settings instead.
                ProfileItem(semantics, View.OnClickListener {
                    EventBusUtil.post(ActionClick("/settings"))
                })
            } else if (!showAddTagsButton && (!hasProfile || attendeeApi.hasTags())) {
                SettingsItem(semantics)
            } else if (hasProfile && !attendeeApi.hasTags()) {
                EmptyItem()
            } else {
                DefaultItem(
                    semantics,
                    if (hasProfile) listener else null
                )
            }
        }

        fun setReadOnly(isReadOnly: Boolean): Builder {
            this.isReadOnly = isReadOnly
            return this
        }

        fun setHasProfile(hasProfile: Boolean): Builder {
            this.hasProfile = hasProfile
            return this
        }

        fun setOnClickListener(onClick: View.OnClickListener): Builder {
            this.listener = onClick
            return this
        }
    }

}
