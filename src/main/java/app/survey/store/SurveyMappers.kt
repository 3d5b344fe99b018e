/*
 * Converts between survey model objects and database rows. Three functions build ContentValues for
 * the link, item and survey tables, which the store passes to replaceOrThrow. Two more read cursor
 * rows back into a Survey or a RawSurveyItem. Booleans are stored as integers through
 * BooleanColumn in both directions.
 */
package app.survey.store

import android.content.ContentValues
import android.database.Cursor
import com.pritelor.library.feature.surveys.data.survey.local.LinkTable
import com.pritelor.library.feature.surveys.data.survey.local.SurveyItemTable
import surveys.RawSurveyItem
import surveys.Survey
import surveys.SurveyItem
import surveys.SurveyLink
import util.BooleanColumn

/**
 * Builds one row of the link table. Its owner and active columns are the ones the store's owner
 * filters compare against.
 */
fun linkToValues(link: SurveyLink): ContentValues {
    val values = ContentValues()
    values.put(LinkTable.ID, link.id)
    values.put(LinkTable.SURVEY_ID, link.surveyId)
    values.put(LinkTable.ACTIVE, BooleanColumn.toInt(link.active))
    values.put(LinkTable.OWNER_ID, link.ownerId)
    values.put(LinkTable.OWNER_TYPE, link.ownerType)
    return values
}

/**
 * Keys come from SurveyItemTable constants, matching the columns that cursorToSurveyItem reads
 * back by index.
 */
fun surveyItemToValues(surveyItem: RawSurveyItem): ContentValues {
    val values = ContentValues()
    values.put(SurveyItemTable.ID, surveyItem.id)
    values.put(SurveyItemTable.TITLE, surveyItem.title)
    values.put(SurveyItemTable.TYPE, surveyItem.type)
    values.put(SurveyItemTable.DESCRIPTION, surveyItem.description)
    values.put(SurveyItemTable.REQUIRED, BooleanColumn.toInt(surveyItem.required))
    values.put(SurveyItemTable.POSITION, surveyItem.position)
    values.put(SurveyItemTable.PARENT_ID, surveyItem.parent_id)
    values.put(SurveyItemTable.SURVEY_ID, surveyItem.survey_id)
    values.put(SurveyItemTable.FIELD, surveyItem.field)
    values.put(SurveyItemTable.HINT, surveyItem.hint)
    return values
}

/**
 * Uses literal column names that must match those the store's queries filter on: active, visible,
 * type, link_type and link_parent.
 */
fun surveyToValues(survey: Survey): ContentValues {
    val values = ContentValues()
    values.put("id", survey.id)
    values.put("title", survey.title)
    values.put("active", BooleanColumn.toInt(survey.active))
    values.put("external_id", survey.external_id)
    values.put("version", survey.version)
    values.put("type", survey.type)
    values.put("link_type", survey.link_type)
    values.put("link_parent", survey.link_parent)
    values.put("visible", BooleanColumn.toInt(survey.visible))
    return values
}

/**
 * Reads columns by fixed position 0 to 8, so the query must select id, title, active, external_id,
 * version, type, link_type, link_parent and visible in that order. Items come from the lookup, or
 * an empty list if the id is absent.
 */
fun cursorToSurvey(cursor: Cursor, surveyItemsLookup: Map<String, List<SurveyItem>>): Survey {
    val surveyId = cursor.getString(0)
    return Survey(
            id = surveyId,
            title = cursor.getString(1),
            active = BooleanColumn.fromInt(cursor.getInt(2)),
            external_id = cursor.getString(3),
            version = cursor.getString(4),
            type = cursor.getString(5),
            link_type = cursor.getString(6),
            link_parent = cursor.getString(7),
            visible = BooleanColumn.fromInt(cursor.getInt(8)),
            surveyItems = surveyItemsLookup[surveyId] ?: emptyList()
    )
}

/**
 * Reads by SurveyItemTable index constants, so it fits queries selecting SurveyItemTable.COLUMNS.
 * The survey_id it reads is the key loadSurveyItems groups items by.
 */
fun cursorToSurveyItem(cursor: Cursor): RawSurveyItem {

    return RawSurveyItem(
            id = cursor.getString(SurveyItemTable.ID_INDEX),
            title = cursor.getString(SurveyItemTable.TITLE_INDEX),
            type = cursor.getString(SurveyItemTable.TYPE_INDEX),
            description = cursor.getString(SurveyItemTable.DESCRIPTION_INDEX),
            required = BooleanColumn.fromInt(cursor.getInt(SurveyItemTable.REQUIRED_INDEX)),
            position = cursor.getInt(SurveyItemTable.POSITION_INDEX),
            parent_id = cursor.getString(SurveyItemTable.PARENT_ID_INDEX),
            survey_id = cursor.getString(SurveyItemTable.SURVEY_ID_INDEX),
            field = cursor.getString(SurveyItemTable.FIELD_INDEX),
            hint = cursor.getString(SurveyItemTable.HINT_INDEX)
    )
}
