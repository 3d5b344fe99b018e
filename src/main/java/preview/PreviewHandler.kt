/*
 * Draws a fixed-size card bitmap with the shared data's title and subtitle in white on a solid
 * background.
 */
package preview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import sharedata.ShareData

/** The preview of shared data: a card with its title and subtitle. */
open class PreviewHandler(private val context: Context) {
    open fun createPreview(data: ShareData): Any? {
        val density = context.resources.displayMetrics.density
        // Sizes are dp times density: at 2.0 the card is 640 by 240 pixels, with 40px title and
        // 28px subtitle text.
        val bitmap = Bitmap.createBitmap((320 * density).toInt(), (120 * density).toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(0x2B, 0x4C, 0x7E))
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textSize = 20 * density }
        // drawText does not wrap, so text past the right edge is cut off.
        canvas.drawText(data.title, 16 * density, 48 * density, paint)
        paint.textSize = 14 * density
        canvas.drawText(data.subtitle, 16 * density, 88 * density, paint)
        return bitmap
    }
}
