/*
 * Identifies a recommendation target by a required type and an optional subtype. It implements
 * Parcelable by hand so it can be written to and read from a Parcel.
 */
package recommendations

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class RecommendationObjectType(val type: String, val subtype: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(subtype)
    }

    companion object CREATOR : Parcelable.Creator<RecommendationObjectType> {
        override fun createFromParcel(parcel: Parcel): RecommendationObjectType {
            // Reads fields in the order writeToParcel wrote them, type then subtype; a null type
            // fails here.
            return RecommendationObjectType(parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<RecommendationObjectType?> {
            return arrayOfNulls(size)
        }
    }

}
