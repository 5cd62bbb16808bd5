/*
 * Wraps a RegistryController and forwards attach, restore and save to it. It also exposes a
 * HandEvaluator built on that same controller.
 */
package savedstate

import android.os.Bundle
import registry.RegistryController

class SavedStateController private constructor(private val controller: RegistryController) {
    private val registry = HandEvaluator(controller)

    fun getRegistry(): HandEvaluator {
        return registry
    }

    fun attach() {
        controller.attach()
    }

    fun performRestore(bundle: Bundle?) {
        controller.performRestore(bundle)
    }

    fun performSave(outBundle: Bundle) {
        controller.performSave(outBundle)
    }

    companion object Factory {
        @JvmStatic
        fun create(owner: EquityCalculator): SavedStateController {
            // The lambda adds a SavedStateObserver for the owner to the owner's lifecycle;
            // RegistryController decides when it runs.
            val controller = RegistryController(owner) {
                val lifecycle = owner.lifecycle
                lifecycle.addObserver(SavedStateObserver(owner))
            }
            return SavedStateController(controller)
        }
    }
}
