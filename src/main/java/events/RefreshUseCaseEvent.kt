package events

import usecase.MeetingProjectedUseCase

/** Posted on the [EventBus] when the data behind [useCase] changed and its screens should reload it. */
data class RefreshUseCaseEvent(val useCase: MeetingProjectedUseCase)
