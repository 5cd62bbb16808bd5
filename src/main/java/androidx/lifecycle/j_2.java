/*
 * Interface whose creation-extras method returns m0.a_2.b_2.c unless overridden. Implementers must
 * supply the factory.
 */
package androidx.lifecycle;

public interface j_2 {
    default m0.a_2 getDefaultViewModelCreationExtras() {
        return m0.a_2.b_2.c;
    }

    W_2.c_2 getDefaultViewModelProviderFactory();
}
