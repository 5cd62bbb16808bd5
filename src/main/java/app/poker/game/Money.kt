/*
 * Money amounts are plain Long values; the alias adds no checks.
 */
package app.poker.game

typealias Money = Long
