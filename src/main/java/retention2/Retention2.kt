/*
 * Defines one task singleton per day count, named like RETENTION_30_DAY for 30.
 */
package retention2

import task.BaseTask

abstract class Retention2 protected constructor(days: Int) : BaseTask("RETENTION_${days}_DAY") {

}

object Retention1 : Retention2(1)
object Retention7 : Retention2(7)
object Retention15 : Retention2(15)
object Retention30 : Retention2(30)
object Retention60 : Retention2(60)
object Retention90 : Retention2(90)
