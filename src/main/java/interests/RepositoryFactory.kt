/*
 * Supplies a new DefaultInterestStore every time the object is invoked.
 */
package interests

import interests2.DefaultInterestStore
import interests2.InterestStore

internal object RepositoryFactory : () -> InterestStore {
    override fun invoke(): InterestStore {
        return DefaultInterestStore()
    }
}
