/*
 * Turns Today screen intents into one stream of TodayState. Each intent sent through onIntent
 * becomes a flow of state-transform functions. These flows are merged concurrently, folded over
 * the current state, and published to a StateFlow that the view observes. Loading wires up the
 * greeting, carousel and list sources, and stores the action use cases that later action
 * invocations feed their results into, so an invocation before the first load changes nothing.
 */
package app.today2

import actions.Action
import actions.ActionRegistry
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.schedule3.AuthUseCase
import todaycards.CarouselItem
import com.pritelor.library.feature.today.domain.CarouselUseCase
import com.pritelor.library.feature.today.domain.GreetingItem
import com.pritelor.library.feature.today.domain.GreetingUseCase
import com.pritelor.library.feature.today.domain.ListUseCase
import com.pritelor.library.feature.today.view.TodayIntent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import app.schedule.list.ListItem
import app.schedule.model.ActionResult
import app.schedule.model.AuthenticationState
import app.actions.scan.ActionInvocationUseCase
import app.actions.scan.ActionUseCase
import schedule.ScheduleTransformer
import actions.ActionState

/**
 * The action use case provider is called twice per load, once for the carousel and once for the
 * list, so each section gets its own instance.
 */
class TodayViewModel(authUseCase: AuthUseCase,
                     private val greetingUseCase: GreetingUseCase,
                     private val carouselUseCase:CarouselUseCase,
                     private val carouselTransformer: TodayCardMapper,
                     private val listUseCase: ListUseCase,
                     private val listTransformer: ScheduleTransformer,
                     private val actionRegistry: ActionRegistry,
                     private val actionInvocationUseCase: ActionInvocationUseCase,
                     private val actionUseCaseProvider: () -> ActionUseCase<ActionResult>):ViewModel() {

    /**
     * Set by load and replaced on every later load; invokeAction reads both to route results to
     * the section that asked.
     */
    private var carouselActionsUseCase: ActionUseCase<ActionResult>? = null
    private var listActionsUseCase: ActionUseCase<ActionResult>? = null
    /**
     * Seeded with the auth state read once at construction; both the StateFlow and the scan start
     * from this value.
     */
    private val initialState = TodayState(
        authState = authUseCase.authState()
    )
    private val intentChannel = Channel<TodayIntent>(Channel.UNLIMITED)
    private val stateFlow:MutableStateFlow<TodayState> = MutableStateFlow(initialState)

    init {
        // flatMapMerge collects the transform flows of different intents concurrently, so a
        // long-lived load keeps emitting while later intents are applied; scan still applies the
        // transforms one at a time.
        viewModelScope.launch(Dispatchers.Default) {
            // Each intent yields state transforms, applied in turn to the latest state. The first
            // collection always loads.
            intentChannel.receiveAsFlow().onStart { emit(TodayIntent.Load) }
                .flatMapMerge { intentToTransform(it) }.scan(initialState) { state, transform ->
                transform(state)
            }.collect {
                // StateFlow keeps only the latest value and skips values equal to the current one,
                // so a slow collector can miss intermediate states.
                stateFlow.value = it
            }
        }
    }

    /**
     * The when is exhaustive over TodayIntent, so a new intent subtype needs a branch here before
     * it compiles.
     */
    private fun intentToTransform(intent: TodayIntent): Flow<(TodayState) -> TodayState> {
        return when (intent) {
            is TodayIntent.Reset -> resetStateFlow()
            is TodayIntent.Load -> load()
            is TodayIntent.Auth -> authFlow(intent.authState)
            is TodayIntent.DeepLink -> deepLinkFlow(intent.uri)
            is TodayIntent.InvokeAction -> invokeAction(intent.action, intent.section)
            is TodayIntent.TakeOverConsumed -> takeOverActionConsumed(intent)
        }
    }

    private fun authFlow(authState: AuthenticationState): Flow<(TodayState) -> TodayState> = flowOf(
        { state: TodayState -> state.copy(authState = authState) })

    /**
     * Reset clears only the deep link; every other field is kept as it is.
     */
    private fun resetStateFlow(): Flow<(TodayState) -> TodayState> {
        return flowOf(
            { state: TodayState ->
                state.copy(deepLink = null)
            })
    }

    private fun deepLinkFlow(uri: Uri): Flow<(TodayState) -> TodayState> {
        return flowOf({ state: TodayState -> state.copy(deepLink = uri) })
    }

    private fun invokeAction(
        action: Action,
        section: TodayIntent.ActionSection,
    ): Flow<(TodayState) -> TodayState> {
        // Both use cases are null until the first load has run.
        if (carouselActionsUseCase == null || listActionsUseCase == null) {
            return emptyFlow()
        }
        val useCase = when (section) {
            TodayIntent.ActionSection.Carousel -> carouselActionsUseCase
            TodayIntent.ActionSection.List -> listActionsUseCase
        } ?: return emptyFlow()

        // refCount(2) connects the shared source only once two subscribers are present: the
        // section use case below and the flow collector. The action therefore runs only when the
        // returned flow is collected, and both subscribers see the same results.
        val actionResult = actionInvocationUseCase.execute(action).publish().refCount(2)
        actionResult.subscribe(useCase)

        // Only results the registry accepts as take-overs change the state; every other result
        // goes to the use case alone.
        return actionResult
            .filter { actionRegistry.canTakeOver(it) }
            .asFlow()
            .map { takeOverTransform(it, section) }
    }

    /**
     * Builds a transform that adds the action to the current take-over state and tags it with its
     * section, so a later TakeOverConsumed can remove the tag.
     */
    private fun takeOverTransform(
        action: Action,
        section: TodayIntent.ActionSection,
    ): (TodayState) -> TodayState = { state: TodayState ->
        val takeOverState = state.takeOverRenderState
            .withAction(action)
        takeOverState.putTag(TodayIntent.ActionSection, section)
        state.copy(takeOverRenderState = takeOverState)
    }

    /**
     * Three independent sources each emit transforms for a separate part of the state: the header
     * text, the header items and the list.
     */
    private fun load():Flow<(TodayState) -> TodayState>{
        // distinctUntilChanged stops an identical repeated greeting from producing a new
        // transform.
        val salutation = greetingUseCase.greeting().distinctUntilChanged().map { item:GreetingItem ->
            { state:TodayState -> state.copy(header = state.header.copy( title = item.title, subtitle = item.subtitle, imageUrl = item.imageUrl))
            }
        }
        val carouselActionUseCase = actionUseCaseProvider()
            .also { carouselActionsUseCase = it }
        val carousel = carouselUseCase.carouselItems(carouselActionUseCase)
            .map { itemList:List<CarouselItem> -> carouselTransformer.map(itemList) }
            .map { items:List<TodayItem> ->
                { state: TodayState ->
                    state.copy(header = state.header.copy( items = items))
                }
        }

        val listActionUseCase = actionUseCaseProvider()
            .also { listActionsUseCase = it }
        val list = listUseCase.groupedItems(listActionUseCase)
            .map { listTransformer.buildSections(it) }
            .map {listItems:List<ListItem> ->
                { state: TodayState ->
                    state.copy(list = listItems, takeOverRenderState = ActionState.TakeOverRenderStateDefault)
                }
            }

        return merge(salutation, carousel, list)
    }

    /**
     * Emits the consume transform first. When the intent carries a section, the transforms from
     * re-invoking the action in that section follow; without a section, only the consume step is
     * applied.
     */
    private fun takeOverActionConsumed(
        intent: TodayIntent.TakeOverConsumed,
    ): Flow<(TodayState) -> TodayState> {
        val invocation = intent.section?.let { invokeAction(intent.action, it) } ?: emptyFlow()
        return invocation.onStart {
            emit({ state: TodayState ->
                val takeOverState = state.takeOverRenderState
                    .consume(intent.takeOver)
                    .removeTag(TodayIntent.ActionSection)
                state.copy(takeOverRenderState = takeOverState)
            })
        }
    }

    /**
     * The result of trySend is not checked; with an unlimited channel the call does not suspend.
     */
    fun onIntent(intent:TodayIntent){
        // Intents are queued in the order they are sent, and each one is applied.
        intentChannel.trySend(intent)
    }

    /**
     * Exposed as a read-only Flow, so only this view model can set the state.
     */
    fun getStateFlow():Flow<TodayState> = stateFlow
    /**
     * Immutable snapshot: every transform returns a copy. The defaults describe an
     * unauthenticated, empty screen.
     */
    data class TodayState(val authState: AuthenticationState = AuthenticationState.NOT_AUTHENTICATED,
                          val header: Header = Header(),
                          val list: List<ListItem> = listOf(),
                          val deepLink: Uri? = null,
                          val takeOverRenderState: ActionState = ActionState.TakeOverRenderStateDefault)
}
