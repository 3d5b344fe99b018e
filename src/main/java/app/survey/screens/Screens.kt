package app.survey.screens

import app.link.LinkedObject
import app.survey.RemoteSurveyResults
import app.survey.SurveyDTO
import app.survey.SurveyItem
import app.survey.SurveyResultDTO
import app.survey.update.Updater
import io.reactivex.Completable
import io.reactivex.Flowable

/** A survey shown page by page: its pages, a refresh from the server, and the submit at the end. */
interface Screens {
    fun pages(survey: SurveyDTO): List<List<SurveyItem>>
    fun refresh(): Flowable<SurveyResultDTO.Error>
    fun submit(survey: SurveyDTO): Completable
}

/** How many survey items one page of the carousel holds. */
class CarouselLayout(private val itemsPerPage: Int = 1) {
    fun split(items: List<SurveyItem>): List<List<SurveyItem>> = items.chunked(itemsPerPage.coerceAtLeast(1))
}

class CarouselTransformer(
    private val repository: RemoteSurveyResults,
    private val updater: Updater,
    private val layout: CarouselLayout
) : Screens {
    override fun pages(survey: SurveyDTO): List<List<SurveyItem>> = layout.split(survey.items)

    override fun refresh(): Flowable<SurveyResultDTO.Error> = repository.fetchResults()

    override fun submit(survey: SurveyDTO): Completable =
        updater.submit(survey.id, survey.submitDTO.linkedObjects.map { LinkedObject(it.type, it.id) })
}
