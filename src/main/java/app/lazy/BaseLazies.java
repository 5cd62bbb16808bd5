package app.lazy;

/**
 * The base of Lazies; it holds no members of its own.
 */
abstract class BaseLazies {
}
