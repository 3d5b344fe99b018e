package m7

import app.api.BaseLoginHandler
import com.pritelor.core.model.ServiceLocator
import f7.AccountComponent

/** Builds the [AccountComponent] of [product] on its first lookup. */
open class AccountComponentFactory(protected val product: ServiceLocator) : () -> AccountComponent {

    override fun invoke(): AccountComponent = AccountComponent(BaseLoginHandler(product.context))
}
