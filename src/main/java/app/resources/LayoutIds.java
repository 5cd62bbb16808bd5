/*
 * Holds a single integer layout resource identifier as a compile-time constant.
 */
package app.resources;

public abstract class LayoutIds {
    public static final int layoutId = 2130968946;
}
