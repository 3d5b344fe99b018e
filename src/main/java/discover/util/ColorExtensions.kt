package discover.util

import android.graphics.Color
import w0.c0_2
import w0.e0_2

/**
 * Any parse failure returns c() instead of throwing.
 */
fun c0_2.a_2.colorFromHex(hexString: String): c0_2 {
    return try {
        e0_2.b(Color.parseColor(hexString))
    } catch (e: Exception) {
        c()
    }
}
/**
 * Any failure returns g() instead of throwing.
 */
fun c0_2.a_2.colorFromInt(int: Int): c0_2 {
    return try {
        e0_2.b(int)
    } catch (e: Exception) {
        g()
    }
}
