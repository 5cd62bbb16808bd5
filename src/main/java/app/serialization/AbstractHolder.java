/*
 * Empty abstract class that declares no fields and no methods.
 */
package app.serialization;

public abstract class AbstractHolder {


}
