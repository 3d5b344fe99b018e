@file:JvmName("ColorResourceKt")

package discover.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource

/**
 * Callable only from composition: the dimension resource [id] as a text size (sp) at the current density.
 */
@Composable
fun resourceTextUnit(id: Int) = with(LocalDensity.current) { dimensionResource(id).toSp() }
