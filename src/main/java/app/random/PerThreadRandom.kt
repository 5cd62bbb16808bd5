package app.random

import java.util.Random

class PerThreadRandom : RandomSource() {

    // Each thread gets its own Random instance.
    private val randomHolder = object : ThreadLocal<Random>() {
        override fun initialValue(): Random {
            return Random()
        }
    }

    /**
     * Created on the first call from each thread and never shared across threads.
     */
    public override fun currentRandom(): Random {
        return randomHolder.get()
    }
}
