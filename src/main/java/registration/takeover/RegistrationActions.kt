/*
 * Plugs the session sign-up action into the action framework. It has three parts: a key object, a
 * handle that reads and changes the user's registration through RegistrationRepository, and a
 * detail-section factory that registers the handle the first time it is needed. Loading blocks on
 * the repository. Executing returns an Observable of states. On a registered or waitlisted
 * session, execution first raises a cancel prompt, and a Retrying state then carries the status
 * string to save.
 */
package registration.takeover

import action.view.ActionDetailSection
import actionmodel.DiscoverIntent
import actions.ActionComponent
import actions.ActionExecutor
import actions.ActionFeature
import actions.ActionHandle
import actions.ActionModule
import actions.ActionRepository
import actions.ActionType
import actionstate.ActionState
import android.content.Context
import android.database.Cursor
import app.api.AccountManager
import app.registration.data.RegistrationRepository
import com.pritelor.core.model.ActionRequest
import com.pritelor.core.model.ActionTarget
import com.pritelor.core.model.ServiceLocator
import com.selbero.azimov.Controller
import com.selbero.azimov.model.DataObject
import details.DetailsParams
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import profile.ProfileKind
import registrationconfig.ActionConfig
import registrationmodel.LoginRequiredException
import registrationmodel.Registration
import registrationmodel.RegistrationStatus
import registrationsemantics.RegistrationSemantics
import java.util.UUID
import registration.Registration as StoredRegistration
import status.RegistrationStatus as StoredStatus

/** The sign-up action kind; its key's name is "registration". */
object RegistrationFeatureKey : ActionType {
    override fun getName(): String = "registration"
}

/**
 * The sign-up action on a session: loads the user's registration from [repository], registers or
 * (after the confirm take-over) cancels through it, and asks for a login first when signed out.
 */
open class RegistrationActionHandle(
    context: Context,
    private val repository: RegistrationRepository,
) : ActionHandle<DiscoverIntent> {
    override val actionType: ActionType = RegistrationFeatureKey
    /**
     * The action counts as active only when the loaded status is Registered; the cast expects a
     * DiscoverIntent.
     */
    override val actionModule: ActionModule =
        ActionFeature(RegistrationFeatureKey) { (it as DiscoverIntent).registration.status == RegistrationStatus.Registered }
    /**
     * Empty object expressions take every default label and text from ActionConfig and
     * RegistrationSemantics.
     */
    override val actionsUseCase = RegistrationActionViewProvider(context, object : ActionConfig {})
    override val actionResult = RegistrationActionTakeOverRender(LoginTakeOver(), object : RegistrationSemantics {})

    override val actionRepository = object : ActionRepository<DiscoverIntent> {
        override fun getAction(request: ActionRequest): DiscoverIntent {
            val key = ActionRequest(ActionTarget(request.target.type), request.id)
            // Only a "session" target gets a kind; any other type gets ProfileKind.none().
            val kind = if (key.target.type == "session") ProfileKind(key.target.type) else ProfileKind.none()
            // Signed out there is no registration to load (the sync would fail).
            val stored = if (AccountManager.getInstance().isLoggedIn()) {
                // runBlocking holds the calling thread until the repository answers, and any
                // failure becomes null, so the button shows no status.
                runBlocking { runCatching { repository.getRegistration(key) }.getOrNull() }
            } else null
            // RegistrationStatus.of maps a null status to null, and also a status the enum does
            // not list: "cancelled" gives null, so the next tap registers again.
            return DiscoverIntent(Registration(Registration.Detail(key, kind), stored?.id, RegistrationStatus.of(stored?.status?.value)), ActionState.Ready)
        }
    }

    override val actionExecutor = object : ActionExecutor<DiscoverIntent> {
        override fun execute(action: DiscoverIntent): Observable<DiscoverIntent> = when (val state = action.state) {
            // A take-over has been shown: back to the button.
            is ActionState.Message, is ActionState.Failed -> Observable.just(action.copy(state = ActionState.Ready))
            is ActionState.Retrying -> update(action, state.payload as String)
            else -> if (!AccountManager.getInstance().isLoggedIn()) {
                // When signed out, nothing is sent; the Failed state carries the registration to
                // sign up for after the login.
                Observable.just(action.copy(state = ActionState.Failed(LoginRequiredException(action.registration))))
            } else when (action.registration.status) {
                // A second tap on a registered or waitlisted session asks for confirmation first;
                // the prompt holds "cancelled" as the status to apply. Any other status, including
                // null, registers.
                RegistrationStatus.Registered, RegistrationStatus.WaitListed ->
                    Observable.just(action.copy(state = ActionState.Prompt(CANCELLED)))
                else -> update(action, REGISTERED)
            }
        }
    }

    /**
     * Emits Loading first, then either the saved registration with a Message state or Failed with
     * the error; the repository call runs on the io scheduler.
     */
    private fun update(action: DiscoverIntent, newStatus: String): Observable<DiscoverIntent> = Observable.fromCallable {
        val registration = action.registration
        val saved = runBlocking {
            // A registration without an id yet is sent under a random UUID.
            repository.updateRegistration(StoredRegistration(registration.id ?: UUID.randomUUID().toString(),
                registration.detail.request, StoredStatus(newStatus)))
        }
        // The id and status come from what the repository returned, not from newStatus, so a
        // different saved status such as "waitlisted" is what shows.
        action.copy(registration.copy(id = saved.id, status = RegistrationStatus.of(saved.status.value)), ActionState.Message(null))
    }.subscribeOn(Schedulers.io())
        .startWith(action.copy(state = ActionState.Loading))
        .onErrorReturn { action.copy(state = ActionState.Failed(it)) }

    private companion object {
        const val REGISTERED = "registered"
        const val CANCELLED = "cancelled"
    }
}

/** The "registration" detail section: the sign-up button of a session's page. */
internal object RegistrationDetailsViewFactory : (Cursor, DetailsParams, DataObject) -> ActionDetailSection {
    override fun invoke(cursor: Cursor, params: DetailsParams, dataObject: DataObject): ActionDetailSection {
        val locator = ServiceLocator.getInstance()
        val registry = locator.get(ActionComponent::class).actionRegistry
        // The handle is registered once, when the first registration section is built; later
        // sections reuse it.
        if (registry.getHandle(RegistrationFeatureKey) == null) {
            registry.register(RegistrationActionHandle(Controller.getAppContext(), locator.get(RegistrationRepository::class)))
        }
        return ActionDetailSection(RegistrationFeatureKey, cursor, params, dataObject)
    }
}
