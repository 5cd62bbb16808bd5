/*
 * Defines how the dialog is driven: showMode draws exactly one ViewMode state and close dismisses
 * it. Modes that carry a time pass it to the visible timer button, while the object modes show no
 * button.
 */
package cytaza.dialog

interface CytaZaRewardedVideoView {

    fun showMode(mode: ViewMode)

    fun close()

    sealed class ViewMode {

        data class Initial(val ticketCount: Int, val time: Long) : ViewMode()

        data class Congratulation(val ticketCount: Int, val time: Long) : ViewMode()

        data class CouldNotRestoreInternet(val time: Long) : ViewMode()

        object ConnectingMode : ViewMode()

        object LoadingMode : ViewMode()

        object RunMode : ViewMode()

        data class SomethingIsWrong(val time: Long) : ViewMode()

        data class VideoSkipped(val time: Long) : ViewMode()

    }

}
