package designsystem

import androidx.compose.runtime.Composable
import com.google.accompanist.insets.ProvideWindowInsets

/**
 * Root of the app's Compose screens: gives the content the window insets (status and navigation
 * bars) that the screens pad themselves by through LocalWindowInsets.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    ProvideWindowInsets(content = content)
}
