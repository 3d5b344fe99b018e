/*
 * Chooses which ActionView to build for a registration intent. createView first screens out
 * intents that get an empty view, then picks an idle, loading or default view from the factory.
 * buildViewConfig maps the loading state or the registration status to a ViewConfig, whose kind,
 * label and flags come from ActionConfig.
 */
package registration.takeover

import android.content.Context
import com.pritelor.core.model.ServiceLocator
import actions.ActionComponent
import actionmodel.DiscoverIntent
import actionstate.ActionState
import registrationmodel.RegistrationStatus
import actionrender.ViewProvider
import app.actionstyle.ViewSize
import app.actionview.ActionView
import app.actionview.ActionViewBuilder
import app.actionview.ActionViewFactory
import app.actionview.ViewConfig
import emptyview.EmptyViews
import registrationconfig.ActionConfig
import profile.ProfileKind
import viewkind.ViewKind

open class RegistrationActionViewProvider(
    private val context: Context,
    private val config: ActionConfig,
    private val factory: ActionViewFactory = ActionViewFactory.create(),
) : ViewProvider<DiscoverIntent> {
    /**
     * This is resolved from the ServiceLocator once, at construction; only the WaitListed config
     * uses it, for its icon.
     */
    private val builder: ActionViewBuilder = ServiceLocator.getInstance().get(ActionComponent::class).actionViewBuilder()

    override fun createView(action: DiscoverIntent, actionViewStyle: ViewSize): ActionView {
        // The three empty-view checks run before the state is considered, so a CannotRegister
        // registration, for example, shows an empty view even while Loading.
        if (action.state is ActionState.Failed && action.registration.status == null) {
            return EmptyViews.create(action, actionViewStyle)
        }
        if (action.registration.status == RegistrationStatus.CannotRegister) {
            return EmptyViews.create(action, actionViewStyle)
        }
        if (action.registration.detail.kind == ProfileKind.none()) {
            return EmptyViews.create(action, actionViewStyle)
        }
        // Idle needs no ViewConfig, so this returns before buildViewConfig is called.
        if (action.state == ActionState.Idle) {
            return factory.createIdle(action, actionViewStyle)
        }
        val viewConfig: ViewConfig = buildViewConfig(action)
        if (action.state is ActionState.Loading) {
            return factory.createLoading(action, actionViewStyle, viewConfig)
        }
        return factory.createDefault(context, action, actionViewStyle, viewConfig)
    }

    protected open fun buildViewConfig(action: DiscoverIntent): ViewConfig {
        // Loading takes priority over status: a Registered intent in the Loading state still gets
        // the DEFAULT kind with the loading label.
        if (action.state is ActionState.Loading) {
            return ViewConfig(
                /* kind */
                ViewKind.DEFAULT,
                /* text */
                config.loadingLabel()
            )
        }

        return when (action.registration.status) {
            RegistrationStatus.Registered -> {
                ViewConfig(
                    ViewKind.REGISTERED,
                    config.registeredLabel(),
                    isEnabled = true
                )
            }

            RegistrationStatus.WaitListAvailable -> {
                ViewConfig(
                    kind = ViewKind.WAIT_LIST_AVAILABLE,
                    text = config.waitListAvailableLabel()
                )
            }

            RegistrationStatus.WaitListed -> {
                ViewConfig(
                    ViewKind.WAIT_LISTED,
                    config.waitListedLabel(),
                    builder.iconRes(context),
                    isEnabled = true
                )
            }

            RegistrationStatus.Mandatory -> {
                // Mandatory is the only status built with isClickable = false.
                ViewConfig(ViewKind.MANDATORY, config.mandatoryLabel(), isClickable = false)
            }

            RegistrationStatus.Invited -> {
                ViewConfig(ViewKind.DEFAULT, config.invitedLabel())
            }

            else -> {
                // This covers any other status, including a null one when the state is not Failed;
                // a Ready intent with a null status, for example, gets DEFAULT and the default
                // label.
                ViewConfig(ViewKind.DEFAULT, config.defaultLabel())
            }
        }
    }
}
