/*
 * Declares an empty package-private abstract class with no members or behavior.
 */
package app.core;

abstract class CoreBase {
}
