/*
 * Defines the contract a presenter uses to drive the rewarded-video dialog: it pushes one ViewMode
 * at a time through showMode and ends the dialog with close.
 */
package binding

interface GoldRewardedVideoView {

    fun showMode(mode: ViewMode)
    fun close()

    sealed class ViewMode {

        data class Initial(val gold: Long, val time: Long) : ViewMode()

        object Loading : ViewMode()

        object Connecting : ViewMode()

        data class VideoSkipped(val time: Long) : ViewMode()

        data class SomethingIsWrong(val time: Long) : ViewMode()

        object Running : ViewMode()

        data class CouldNotRestoreInternet(val time: Long) : ViewMode()

        data class Congratulation(val gold: Long, val time: Long) : ViewMode()
    }
}
