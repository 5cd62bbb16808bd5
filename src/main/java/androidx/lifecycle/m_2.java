/*
 * Empty abstract class that only declares N_2, leaving all of its methods to subclasses.
 */
package androidx.lifecycle;

import La.N_2;

public abstract class m_2 implements N_2 {

}
