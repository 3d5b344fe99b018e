/*
 * Value object pairing a type with an id; two instances are equal only when both strings match,
 * and the hash mixes the same two strings.
 */
package app.survey

class LinkedObjectDTO(
    val type: String,
    val id: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LinkedObjectDTO) return false

        return if (type != other.type) false else id == other.id
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        return "LinkedObjectDTO(type=$type, id=$id)"
    }
}
