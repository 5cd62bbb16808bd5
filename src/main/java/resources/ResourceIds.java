/*
 * Holds two constant integer IDs named as dimension resources.
 */
package resources;

public abstract class ResourceIds {
    public static final int dimenFirst = 2131165296;
    public static final int dimenSecond = 2131165297;
}
