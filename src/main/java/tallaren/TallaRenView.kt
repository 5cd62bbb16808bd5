/*
 * Defines the contract the presenter drives: close, or show one ViewState at a time. A time field
 * carries a timer button's ready time, and money carries an amount to display.
 */
package tallaren

interface TallaRenView {
    fun showState(state: ViewState)
    fun close()
    sealed class ViewState {
        data class Initial(val money: Long, val time: Long) : ViewState()
        data class VideoSkipped(val time: Long) : ViewState()
        object Loading : ViewState()
        object Connecting : ViewState()
        data class CouldNotRestoreInternet(val time: Long) : ViewState()
        object Running : ViewState()
        data class Congratulation(val money: Long, val time: Long) : ViewState()
        data class SomethingIsWrong(val time: Long) : ViewState()
    }
}
