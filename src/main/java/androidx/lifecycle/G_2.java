/*
 * Wraps an object and forwards each state-change callback, along with its source and event, to a
 * handler that is obtained once at construction from the wrapped object's class.
 */
package androidx.lifecycle;

class G_2 implements p_2 {
    private final Object b;

    private final d_2.a_2 c;

    G_2(Object wrapped) {
        b = wrapped;
        c = d_2.c.c(wrapped.getClass());
    }

    @Override
    public void onStateChanged(s_2 source, l_2.a_2 event) {
        c.a(source, event, b);
    }
}
