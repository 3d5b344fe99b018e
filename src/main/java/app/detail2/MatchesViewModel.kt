/*
 * Turns filter intents into a stream of UiState values for a recommendations list. onIntent writes
 * the filter into a state flow, and the collector started in init maps each non-null filter to
 * loadMatches via flatMapLatest, so a newer filter cancels a load still running. Every emitted
 * state is copied into stateFlow, which state exposes read-only. loadMatches emits Loading,
 * fetches recommendations, and then emits Empty, Failure or Success holding a paged flow from
 * createPagedData.
 */
package app.detail2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.listing.MatchViewModelFactory
import app.matches.MatchesPagingSource
import app.recommendations.RecommendationsFeature
import app.sync.FilteredRequest
import app.sync.ObjectTypeDto
import app.sync.RecommendationDto
import app.sync.RecommendationFilter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

open class MatchesViewModel(
    private var screenComponent: RecommendationsFeature,
    private val matchViewModelFactory:MatchViewModelFactory
) : ViewModel() {
    private val defaultState = UiState.Loading
    /**
     * Starts at null, which filterNotNull skips, so nothing loads until the first onIntent. As a
     * StateFlow, it emits nothing when assigned a filter equal to the current one, so that filter
     * does not reload.
     */
    private val intentFlow = MutableStateFlow<ObjectFilter?>(null)
    private val stateFlow = MutableStateFlow<UiState>(defaultState)

    init {
        viewModelScope.launch(Dispatchers.IO) {
            intentFlow
                .filterNotNull()
                .flatMapLatest {
                    when (val intent = it) {
                        is ObjectFilter.Active -> loadMatches(
                            intent.label,
                            intent.objectTypes,
                            intent.detailDisplayTypes
                        )
                    }
                }
                .collect {
                    stateFlow.value = it
                }
        }
    }

    open val state: Flow<UiState>
        get() = stateFlow.asStateFlow()

    open fun onIntent(intent: ObjectFilter) {
        // The value is set from a launched coroutine, so it lands after onIntent returns rather
        // than during the call.
        viewModelScope.launch(Dispatchers.Default) {
            intentFlow.value = intent
        }
    }

    /**
     * Each page holds 10 items, and the next page is requested when 5 items remain. cachedIn
     * shares loaded pages across collectors for the life of viewModelScope. The factory builds a
     * new MatchesPagingSource from the same list whenever paging invalidates.
     */
    protected open fun createPagedData(
        detailDisplayTypes: Set<String>,
        data: List<RecommendationDto>
    ) = Pager(
        PagingConfig(
            pageSize = 10,
            prefetchDistance = 5,
            enablePlaceholders = false
        ),
        pagingSourceFactory = {
            createRecommendationsAdapter(detailDisplayTypes, data)
        }
    ).flow.cachedIn(viewModelScope)

    protected open fun createRecommendationsAdapter(
        detailDisplayTypes: Set<String>,
        data: List<RecommendationDto>
    ): MatchesPagingSource {
        return MatchesPagingSource(
            matchViewModelFactory,
            data,
            detailDisplayTypes,
            10
        )
    }

    protected open fun loadMatches(
        label: String?,
        objectTypes: Set<ObjectTypeDto>,
        detailDisplayTypes: Set<String>
    ) = flow<UiState> {
        emit(UiState.Loading)
        val params = FilteredRequest(
            source           = label,
            objectTypes      = objectTypes.toList(),
            filter           = RecommendationFilter()
        )
        val getRecommendation = screenComponent.appComponent.createScheduleRecommendationsUseCase()


        getRecommendation.fetchRecommendations(params)
            .catch {
                if (it !is CancellationException) {
                    emit(UiState.Failure(it))
                }
            }
            .flowOn(Dispatchers.IO)
            .collect { request ->
                val recommendations = request.items
                if (recommendations.isEmpty()) {
                    emit(UiState.Empty)
                } else {
                    emit(UiState.Success(createPagedData(detailDisplayTypes, recommendations)))
                }
            }
    }

    companion object {
    }
}
