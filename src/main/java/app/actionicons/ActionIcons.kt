package app.actionicons

/** Icons of the interest action: not saved, saved, and saved for good (locked). */
object ActionIcons {
    val normal: Int = android.R.drawable.star_big_off
    val interested: Int = android.R.drawable.star_big_on
    val locked: Int = android.R.drawable.ic_lock_lock
}
