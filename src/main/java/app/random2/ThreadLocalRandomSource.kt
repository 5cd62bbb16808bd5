/*
 * Implements RandomSource by asking ThreadLocalRandom.current() on each call, so each thread draws
 * from its own generator. The ranges include origin and exclude bound.
 */
package app.random2

import app.random.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSource() {
    override fun nextInt2(origin: Int, bound: Int) = ThreadLocalRandom.current().nextInt(origin, bound)
    override fun nextLong2(origin: Long, bound: Long) = ThreadLocalRandom.current().nextLong(origin, bound)
    override fun getRandom(): Random = ThreadLocalRandom.current()
}
