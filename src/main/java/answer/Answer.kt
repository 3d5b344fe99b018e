package answer

/** A stored answer to the question [questionId]. */
sealed class Answer<T> {
    abstract val questionId: String
    abstract val value: T
}

/** Text, single-select and true/false answers: the text or the chosen option value. */
data class TextAnswer(override val questionId: String, override val value: String) : Answer<String>()

/** Multi-select answers: the chosen option values. */
data class MultiAnswer(override val questionId: String, override val value: List<String>) : Answer<List<String>>()

/** Rating answers. */
data class NumberAnswer(override val questionId: String, override val value: Int) : Answer<Int>()
