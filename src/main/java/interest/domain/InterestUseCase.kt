/*
 * Toggles an interest between interested and not interested. The new state is saved through the
 * repository, then an analytics event is tracked and, when the config check allows, the change is
 * synced. updateToNextValue drives this sequence, and trackInterest turns the interest's request
 * into the data object that the event carries.
 */
package interest.domain

import analytics.AnalyticsTrackUseCase
import com.pritelor.core.model.ActionRequest
import com.selbero.azimov.model.DataObject
import favorites.FavoriteSyncChecker
import interests2.Interest
import interests2.InterestMapper
import interests2.InterestRepository
import interests2.InterestState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import events.InterestedEvent
import events.NotInterestedEvent

open class InterestUseCase (
    private val interestConfig: FavoriteSyncChecker,
    private val interestsRepository: InterestRepository,
    private val analyticsTrackUseCase: AnalyticsTrackUseCase,
    private val toDataObject: (ActionRequest) -> DataObject? = { InterestMapper.map(it) }
) {

    // The returned flow emits exactly one value: the unchanged interest when its state is neither
    // toggle state or the repository update fails, otherwise the updated copy.
    open suspend fun updateToNextValue(interest: Interest): Flow<Interest>{
        return flow {
            val newState = when(interest.state){
                InterestState.Interested -> InterestState.NotInterested
                InterestState.NotInterested -> InterestState.Interested
                else -> {emit(interest); return@flow}
            }
            val updateResult = interest.copy(state = newState)
            val success = interestsRepository.update(updateResult)
            if( !success) {
                emit(interest)
                return@flow
            }

            // The emit comes before tracking and sync, so collectors see the new state before
            // those side effects run.
            emit(updateResult)

            trackInterest(updateResult)
            if (interestConfig.isEnabled()) {
                interestsRepository.sync(updateResult)
            }

        }
    }

    protected open fun trackInterest(interest : Interest) {
        // Nothing is tracked when the mapper returns null for the request.
        val result = toDataObject(interest.request) ?: return
        val interested =  when (interest.state){
            InterestState.Interested -> true
            InterestState.NotInterested-> false
            else -> return
        }
        if (interested) {
            analyticsTrackUseCase.track( InterestedEvent(result, interested) )
        } else {
            analyticsTrackUseCase.track( NotInterestedEvent(result, interested) )
        }
    }
}
