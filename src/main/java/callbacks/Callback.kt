package callbacks

/** A call back with no arguments, such as a dialog's confirm action. */
typealias Callback = () -> Unit
