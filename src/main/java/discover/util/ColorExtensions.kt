package discover.util

import android.graphics.Color
import androidx.compose.ui.graphics.Color as ComposeColor

/**
 * Any parse failure returns Unspecified (no colour) instead of throwing.
 */
fun ComposeColor.Companion.colorFromHex(hexString: String): ComposeColor {
    return try {
        ComposeColor(Color.parseColor(hexString))
    } catch (e: Exception) {
        Unspecified
    }
}
/**
 * Any failure returns Unspecified (no colour) instead of throwing.
 */
fun ComposeColor.Companion.colorFromInt(int: Int): ComposeColor {
    return try {
        ComposeColor(int)
    } catch (e: Exception) {
        Unspecified
    }
}
