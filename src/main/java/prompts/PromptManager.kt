/*
 * A single shared instance shows system prompts; for Bluetooth it asks the user to turn the
 * adapter on only when it is off.
 */
package prompts

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import com.selbero.azimov.Controller

/** Shows system prompts, each only when it is needed. */
class PromptManager private constructor() {

    fun prompt(prompt: Prompt) {
        when (prompt) {
            Prompt.ENABLE_BLUETOOTH -> {
                val context = Controller.getContext()
                // No Bluetooth service or adapter on the device ends the call silently.
                val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter ?: return
                if (!adapter.isEnabled) {
                    try {
                        // NEW_TASK lets the start work from a context that is not an activity.
                        context.startActivity(
                            Intent("android.bluetooth.adapter.action.REQUEST_ENABLE").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    } catch (e: RuntimeException) {
                        // No Bluetooth settings activity, or not allowed to ask: nothing to prompt.
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Created with the class, so getInstance always returns the same object.
         */
        private val instance = PromptManager()

        @JvmStatic
        fun getInstance(): PromptManager = instance
    }
}
