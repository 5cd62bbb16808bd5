/*
 * Defines one task singleton per day count. Each passes its task name to BaseTask, for example 7
 * gives ACCUMULATED_RETENTION_7_DAY. The protected constructor keeps instances to subclasses such
 * as these six.
 */
package retention2

import task.BaseTask

abstract class AccumulatedRetention protected constructor(days: Int) : BaseTask("ACCUMULATED_RETENTION_${days}_DAY") {

}

object AccumulatedRetention1 : AccumulatedRetention(1)
object AccumulatedRetention7 : AccumulatedRetention(7)
object AccumulatedRetention15 : AccumulatedRetention(15)
object AccumulatedRetention30 : AccumulatedRetention(30)
object AccumulatedRetention60 : AccumulatedRetention(60)
object AccumulatedRetention90 : AccumulatedRetention(90)
