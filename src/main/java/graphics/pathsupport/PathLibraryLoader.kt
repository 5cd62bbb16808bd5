/*
 * Loads the androidx.graphics.path native library when the companion is initialized.
 */
package graphics.pathsupport

abstract class PathLibraryLoader {
    private companion object {
        init {
            System.loadLibrary("androidx.graphics.path")
        }
    }
}
