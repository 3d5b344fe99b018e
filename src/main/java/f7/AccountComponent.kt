package f7

import app.api.AccountManager
import app.components.Clearable

/** The account side of the product: its account manager. */
open class AccountComponent(open val accountManager: AccountManager) : Clearable
