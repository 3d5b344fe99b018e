/*
 * Each composable here returns a value held in Compose state. It starts from a placeholder,
 * computes the real value on the IO dispatcher inside a LaunchedEffect and writes it back, so the
 * caller recomposes with it. On the first composition, callers always get the placeholder.
 */
@file:JvmName("DiscoverStateHelperKt")

package discover.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalConfiguration
import kotlinx.coroutines.cancel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.ui.graphics.Color

// Dispatcher on which the values below are computed.
private val dispatcher = Dispatchers.IO

@Composable
fun deviceHeight(): Int {
    val configuration = LocalConfiguration.current
    // Because the effect is keyed on height, a change such as 475 to 800 restarts it once. The
    // rerun writes 800 again, which changes nothing.
    var height by remember { mutableStateOf(475) }
    LaunchedEffect(height) {
        withContext(dispatcher) {
            height = configuration.screenHeightDp
        }
    }
    return height
}

// Loads the key once off the composition thread, then cancels the effect's scope.
@Composable
fun getConfigKey(getKey: () -> Any?): Any? {
    var configKey by remember { mutableStateOf<Any?>(null) }
    LaunchedEffect(Unit) {
        withContext(dispatcher) {
            configKey = getKey()
        }
        cancel()
    }
    return configKey
}

@Composable
fun getSemantics(getSemantics: () -> String): String {
    // Callers get an empty string until getSemantics has returned.
    var semantics by remember { mutableStateOf("") }
    LaunchedEffect(Unit) {
        withContext(dispatcher) {
            semantics = getSemantics()
        }
        cancel()
    }
    return semantics
}

@Composable
fun getThemeColor(getColor: () -> Int): Color {
    // Color.Unspecified is returned until getColor has run and its value is converted.
    var themeColor by remember { mutableStateOf(Color.Unspecified) }
    LaunchedEffect(Unit) {
        withContext(dispatcher) {
            themeColor = Color.colorFromInt(getColor())
        }
        cancel()
    }
    return themeColor
}
