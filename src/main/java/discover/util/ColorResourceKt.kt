@file:JvmName("ColorResourceKt")

package discover.util

import a2.p_2
import androidx.compose.runtime.Composable
import l1.c_2

/**
 * Callable only from composition; the result of c_2.a(id) goes to p_2.c.
 */
@Composable
fun resourceTextUnit(id: Int) = p_2.c(c_2.a(id))
