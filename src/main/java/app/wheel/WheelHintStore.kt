/*
 * A single read-write flag with no listeners; readers poll it.
 */
package app.wheel

/**
 * Whether the main menu's spin-ticket hint on the wheel was already shown to its end.
 */
interface WheelHintStore {
    var isWheelHintFinished: Boolean
}
