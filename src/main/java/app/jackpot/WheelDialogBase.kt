/*
 * Declares a sealed base class with no members or declared subclasses.
 */
package app.jackpot

sealed class WheelDialogBase {}
