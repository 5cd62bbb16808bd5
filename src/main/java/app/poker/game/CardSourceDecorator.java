/*
 * Builds a card source that wraps a given one.
 */
package app.poker.game;

public interface CardSourceDecorator {
    CardSource decorate(CardSource cardSource);
}
