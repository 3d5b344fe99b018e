package menu

import io.reactivex.Single

/** Gives the current event's navigation menu, read when subscribed to. */
class NavMenuRepository(private val menu: () -> NavigationMenu) {
    fun getNavMenuUseCase(): Single<NavigationMenu> = Single.fromCallable { menu() }
}
