/*
 * setSurveys flattens the surveys into rows, giving each survey a title, one row per question item
 * and a submit button, and then rebinds the whole list. Every holder is the same vertical
 * LinearLayout whose children are removed and rebuilt on each bind, so no view types are used.
 * User edits are recorded in an identity map before they are published, so a question rebound
 * after scrolling shows what the user entered rather than the model's value. Submit clicks go out
 * on their own subject, and dispose completes both subjects.
 */
package app.survey2

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.question.QuestionAnswer
import app.survey.MultiSelectQuestionItem
import app.survey.QuestionItem
import app.survey.QuestionOption
import app.survey.RatingQuestionItem
import app.survey.SingleSelectQuestionItem
import app.survey.TextQuestionItem
import app.survey.TrueFalseQuestionItem
import app.survey2.model.SurveyAnswer
import app.survey2.model.SurveyItem
import app.survey2.model.SurveySubmission
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.IdentityHashMap

/**
 * The surveys as one list: per survey its title, one row per question (text field, options,
 * check boxes or a rating bar) and a submit button. Answers and submits come out as intents;
 * a submitted survey is shown read-only.
 */
class SurveyAdapter : RecyclerView.Adapter<SurveyAdapter.RowHolder>() {

    /**
     * The rows are flat, so each one keeps its survey to read the title, the submitted state and
     * the submit data when it is bound.
     */
    private sealed class Row {
        class Title(val survey: SurveyItem) : Row()
        class Question(val survey: SurveyItem, val item: QuestionItem<*>) : Row()
        class Submit(val survey: SurveyItem) : Row()
    }

    class RowHolder(val container: LinearLayout) : RecyclerView.ViewHolder(container)

    private val rows = mutableListOf<Row>()
    /**
     * Subscribers see only events sent after they subscribe; once dispose completes the subjects,
     * later onNext calls from views still on screen are ignored.
     */
    private val answers = PublishSubject.create<SurveyAnswer<*>>()
    private val submits = PublishSubject.create<SurveySubmission>()
    /**
     * Keyed by object identity rather than equals, so each QuestionAnswer instance keeps its own
     * edit. Entries are never removed, and setSurveys does not clear them. A stored null, such as
     * a cleared text field, is told apart from no edit by containsKey in latest.
     */
    private val edited = IdentityHashMap<QuestionAnswer<*>, Any?>()

    fun setSurveys(surveys: List<SurveyItem>) {
        rows.clear()
        surveys.forEach { survey ->
            rows.add(Row.Title(survey))
            // Only QuestionItem instances get a row; the survey's other items are not shown.
            survey.survey.items.filterIsInstance<QuestionItem<*>>().forEach { rows.add(Row.Question(survey, it)) }
            rows.add(Row.Submit(survey))
        }
        notifyDataSetChanged()
    }

    fun submitIntents(): Observable<SurveySubmission> = submits

    fun answersIntents(): Observable<SurveyAnswer<*>> = answers

    fun dispose() {
        answers.onComplete()
        submits.onComplete()
    }

    override fun getItemCount(): Int = rows.size

    /**
     * The padding is 16 dp at the sides and 8 dp at the top and bottom, converted to pixels; on a
     * 2.0 density screen that is 32 px and 16 px.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val container = LinearLayout(parent.context)
        container.orientation = LinearLayout.VERTICAL
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        container.setPadding(padding, padding / 2, padding, padding / 2)
        container.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return RowHolder(container)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val container = holder.container
        // Holders are reused across rows and each bind adds fresh children, so without this a
        // reused holder would also show the previous row's views.
        container.removeAllViews()
        val context = container.context
        when (val row = rows[position]) {
            is Row.Title -> container.addView(TextView(context).apply {
                text = row.survey.survey.title
                textSize = 20f
            })
            is Row.Submit -> container.addView(Button(context).apply {
                text = row.survey.submitTitle
                isEnabled = !row.survey.survey.submitDTO.isSubmitted
                setOnClickListener { submits.onNext(SurveySubmission(row.survey.survey.submitDTO)) }
            })
            is Row.Question -> {
                container.addView(TextView(context).apply {
                    text = row.item.title
                    textSize = 16f
                })
                // The same submitted flag that disables the submit button makes every input of the
                // survey read-only.
                val enabled = !row.survey.survey.submitDTO.isSubmitted
                container.addView(questionView(container, row.item, enabled))
            }
        }
    }

    private fun questionView(parent: ViewGroup, item: QuestionItem<*>, enabled: Boolean): View {
        val context = parent.context
        return when (item) {
            is TextQuestionItem -> EditText(context).apply {
                // setText runs before the watcher is attached, so filling the field on bind emits
                // nothing; every later change, including each keystroke, emits the whole current
                // text.
                setText(latest(item.answer))
                isEnabled = enabled
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        emit(item.answer, s?.toString())
                    }
                })
            }
            is SingleSelectQuestionItem -> radioGroup(parent, item.options, item.answer, enabled)
            is TrueFalseQuestionItem -> radioGroup(parent, item.options, item.answer, enabled)
            is MultiSelectQuestionItem -> LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // chosen is seeded once per bind from the latest answer and shared by all boxes of
                // this question; isChecked is set before the listener, so binding emits nothing.
                val chosen = (latest(item.answer) ?: emptyList()).toMutableSet()
                item.options.forEach { option ->
                    addView(CheckBox(context).apply {
                        text = option.text
                        isChecked = option.value in chosen
                        isEnabled = enabled
                        setOnCheckedChangeListener { _, checked ->
                            if (checked) chosen.add(option.value) else chosen.remove(option.value)
                            // The emitted list follows the options' order, not the click order:
                            // with options a, b and c, checking c and then a emits [c] and then
                            // [a, c].
                            emit(item.answer, item.options.map { it.value }.filter { it in chosen })
                        }
                    })
                }
            }
            is RatingQuestionItem -> LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // An increment that is null, zero or negative counts as 1, so the divisions below
                // never divide by zero.
                val step = (item.increment ?: 1).coerceAtLeast(1)
                // The bar has one position per step, and a remainder is cut off: min 1, max 10 and
                // increment 2 give 9 / 2 = 4 steps, so the values are 1, 3, 5, 7 and 9. A max
                // below the min gives 0 steps.
                val steps = ((item.maxValue - item.minValue) / step).coerceAtLeast(0)
                val current = latest(item.answer) ?: item.defaultValue ?: item.minValue
                val label = TextView(context).apply { text = current.toString() }
                addView(SeekBar(context).apply {
                    max = steps
                    // A current value outside the range is clamped to an end; min 1, step 2 and
                    // current 5 give progress 2. The listener is attached afterwards, so this
                    // emits nothing.
                    progress = ((current - item.minValue) / step).coerceIn(0, steps)
                    isEnabled = enabled
                    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                            val value = item.minValue + progress * step
                            label.text = value.toString()
                            // Programmatic progress changes update the label but emit nothing;
                            // only moves made by the user produce an answer.
                            if (fromUser) emit(item.answer, value)
                        }
                        override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
                    })
                })
                // The min and max labels share the spare width equally, one on each side, leaving
                // the value label between them at its own width.
                addView(LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    addView(TextView(context).apply { text = item.minText },
                        LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                    addView(label)
                    addView(TextView(context).apply {
                        text = item.maxText
                        textAlignment = View.TEXT_ALIGNMENT_VIEW_END
                    }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                })
            }
            else -> View(context)
        }
    }

    /**
     * Shared by single-select and true/false questions; each button gets its own generated id,
     * which RadioGroup uses to keep a single button checked.
     */
    private fun radioGroup(
        parent: ViewGroup,
        options: List<QuestionOption>,
        answer: QuestionAnswer<String>,
        enabled: Boolean
    ): View {
        val context = parent.context
        return RadioGroup(context).apply {
            options.forEach { option ->
                addView(RadioButton(context).apply {
                    id = View.generateViewId()
                    text = option.text
                    // The checked state is set before the listener, so binding emits nothing; only
                    // a button that becomes checked emits, and the one being unchecked stays
                    // silent.
                    isChecked = option.value == latest(answer)
                    isEnabled = enabled
                    setOnCheckedChangeListener { _, checked -> if (checked) emit(answer, option.value) }
                })
            }
        }
    }

    /**
     * The edit is recorded before it is published, so any later bind of this question reads the
     * new value.
     */
    private fun <T> emit(question: QuestionAnswer<T>, value: T?) {
        edited[question] = value
        answers.onNext(SurveyAnswer(question, value))
    }

    /**
     * The cast holds because only emit writes to edited, and it stores a value of the same T as
     * the question it uses as the key.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> latest(question: QuestionAnswer<T>): T? =
        if (edited.containsKey(question)) edited[question] as T? else question.value
}
