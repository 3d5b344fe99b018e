/*
 * Both read paths reduce an item to a kind string and pass it to build, so synced items and stored
 * rows produce the same element types from the same option and parameter JSON. toRaw writes the
 * kind, options and rating parameters in the shapes build reads, so a row written by toRaw reads
 * back through fromRaw as the same kind, title and values. Unparsable and missing JSON are treated
 * alike: options become an empty list and rating parameters take their defaults.
 */
package app.survey.facade

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import question.MultiSelectQuestion
import question.Option
import question.RatingQuestion
import question.SingleSelectQuestion
import question.SurveyElement
import question.TextElement
import question.TextQuestion
import question.TrueFalseQuestion
import surveys.RawSurveyItem
import surveymodel.RawSurveyItem as SyncedSurveyItem

/**
 * Turns synced survey items into survey elements, and survey elements into survey item rows and
 * back. A synced item of type "question" becomes a question by its question_type: "text",
 * "single_select", "multi_select", "true_false" (options `[{id, text, value}]`) or "rating"
 * (parameters `{min_value, max_value, min_text, max_text, default_value, increment}`); any other
 * type becomes a text element. Deleted items and questions of an unknown type are dropped.
 * Rows keep the kind in `type`, the options in `field` and the rating parameters in `hint`.
 */
class SurveyItemTransformer : surveys.SurveyItemTransformer, surveymodel.SurveyItemTransformer {

    override fun transform(raw: SyncedSurveyItem): SurveyElement? {
        if (!raw.isVisible) return null
        // The "?: return null" leaves transform itself, so a question without a question_type is
        // dropped before build; every type other than "question" becomes ELEMENT, so any such item
        // turns into a TextElement holding its text.
        val kind = if (raw.type == QUESTION) raw.questionType ?: return null else ELEMENT
        return build(raw.id, raw.text, kind, raw.serializedOptions, raw.serializedParameters)
    }

    /**
     * Rows hold the kind directly, so no question/element split is needed; a row without a type
     * gives null, a kind build does not know also gives null, and a missing title becomes empty.
     */
    override fun fromRaw(raw: RawSurveyItem): SurveyElement? {
        val kind = raw.type ?: return null
        return build(raw.id, raw.title ?: "", kind, raw.field, raw.hint)
    }

    /**
     * The defaults describe a plain element with an empty title and no options or parameters; each
     * branch overwrites only what its kind uses, and index becomes the row position.
     */
    override fun toRaw(index: Int, surveyId: String, item: SurveyElement): RawSurveyItem {
        var title = ""
        var kind = ELEMENT
        var options: List<Option>? = null
        var parameters: JsonObject? = null
        when (item) {
            is TextQuestion -> { title = item.title; kind = TEXT }
            is SingleSelectQuestion -> { title = item.title; kind = SINGLE_SELECT; options = item.options }
            is MultiSelectQuestion -> { title = item.title; kind = MULTI_SELECT; options = item.options }
            is TrueFalseQuestion -> { title = item.title; kind = TRUE_FALSE; options = item.options }
            is RatingQuestion -> {
                title = item.title
                kind = RATING
                // default_value and increment are written only when set, so fromRaw reads them
                // back as null rather than 0.
                parameters = JsonObject().apply {
                    addProperty("min_value", item.minValue)
                    addProperty("max_value", item.maxValue)
                    addProperty("min_text", item.minText)
                    addProperty("max_text", item.maxText)
                    item.defaultValue?.let { addProperty("default_value", it) }
                    item.increment?.let { addProperty("increment", it) }
                }
            }
            is TextElement -> title = item.text
        }
        // Only select and true/false questions reach here with options; the array uses the keys
        // parseOptions reads, so an option with id "a", text "Yes" and value "1" becomes
        // [{"id":"a","text":"Yes","value":"1"}].
        val optionsJson = options?.let { list ->
            JsonArray().apply {
                list.forEach { option ->
                    add(JsonObject().apply {
                        addProperty("id", option.id)
                        addProperty("text", option.text)
                        addProperty("value", option.value)
                    })
                }
            }.toString()
        }
        return RawSurveyItem(
            id = item.id, title = title, type = kind, description = null, required = true,
            position = index, parent_id = null, survey_id = surveyId, field = optionsJson,
            hint = parameters?.toString()
        )
    }

    private fun build(id: String, title: String, kind: String, options: String?, parameters: String?): SurveyElement? =
        when (kind) {
            TEXT -> TextQuestion(id, title)
            SINGLE_SELECT -> SingleSelectQuestion(id, title, parseOptions(options))
            MULTI_SELECT -> MultiSelectQuestion(id, title, parseOptions(options))
            TRUE_FALSE -> TrueFalseQuestion(id, title, parseOptions(options))
            RATING -> {
                // A parameter string that is null, unparsable or not a JSON object becomes an
                // empty object, giving a 1 to 5 rating with empty labels and no default or
                // increment.
                val params = parse(parameters)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
                RatingQuestion(
                    id, title,
                    minValue = params.int("min_value") ?: 1,
                    minText = params.string("min_text") ?: "",
                    maxValue = params.int("max_value") ?: 5,
                    maxText = params.string("max_text") ?: "",
                    defaultValue = params.int("default_value"),
                    increment = params.int("increment")
                )
            }
            ELEMENT -> TextElement(id, title)
            else -> null
        }

    /**
     * Non-object entries and options without an id are skipped; a missing text becomes empty and a
     * missing value falls back to the id, so [{"id":"x"}, 3] yields one option with id "x", text
     * "" and value "x".
     */
    private fun parseOptions(json: String?): List<Option> {
        val array = parse(json)?.takeIf { it.isJsonArray }?.asJsonArray ?: return emptyList()
        return array.filter { it.isJsonObject }.map { it.asJsonObject }.mapNotNull { option ->
            val optionId = option.string("id") ?: return@mapNotNull null
            val text = option.string("text") ?: ""
            Option(optionId, text, option.string("value") ?: optionId)
        }
    }

    /**
     * Null input skips parsing, and a syntax error Gson raises as a RuntimeException becomes null,
     * so callers treat bad JSON like absent JSON.
     */
    private fun parse(json: String?): JsonElement? =
        try {
            json?.let { JsonParser.parseString(it) }
        } catch (e: RuntimeException) {
            null
        }

    private fun JsonObject.string(name: String): String? =
        get(name)?.takeIf { !it.isJsonNull }?.asString

    /**
     * The value goes through its string form and a Double, so 3, "3" and 3.7 all give 3 because
     * toInt drops the fraction; a non-numeric string gives null.
     */
    private fun JsonObject.int(name: String): Int? =
        get(name)?.takeIf { !it.isJsonNull }?.asString?.toDoubleOrNull()?.toInt()

    companion object {
        const val QUESTION = "question"
        const val ELEMENT = "element"
        const val TEXT = "text"
        const val SINGLE_SELECT = "single_select"
        const val MULTI_SELECT = "multi_select"
        const val TRUE_FALSE = "true_false"
        const val RATING = "rating"
    }
}
