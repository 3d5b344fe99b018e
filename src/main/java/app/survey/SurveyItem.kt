/*
 * Minimal shape shared by survey items: an id and a title.
 */
package app.survey

interface SurveyItem {
    val id: String
    val title: String
}
