/*
 * Supplies a new InterestMessagesImpl every time the object is invoked.
 */
package interests

import app.interests2.InterestMessages

internal object SettingsFactory : () -> InterestMessages {
    override fun invoke(): InterestMessages {
        return InterestMessagesImpl()
    }
}
