/*
 * Carries a share's title, text and subtitle as a Parcelable. The fields are written to a Parcel
 * and read back in one fixed order.
 */
package sharedata

import android.os.Parcel
import android.os.Parcelable

/** What a share sends: its title (the subject), text and subtitle. */
data class ShareData(val title: String, val text: String, val subtitle: String) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(text)
        dest.writeString(subtitle)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ShareData> {
        /**
         * Reads the strings in the order writeToParcel wrote them (title, text, subtitle), and any
         * null string read becomes empty.
         */
        override fun createFromParcel(source: Parcel): ShareData =
            ShareData(source.readString().orEmpty(), source.readString().orEmpty(), source.readString().orEmpty())

        override fun newArray(size: Int): Array<ShareData?> = arrayOfNulls(size)
    }
}
