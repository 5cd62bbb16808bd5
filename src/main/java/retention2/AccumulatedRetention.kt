package retention2

import task.BaseTask

/**
 * The task name embeds the day count, so 7 gives ACCUMULATED_RETENTION_7_DAY.
 */
abstract class AccumulatedRetention private constructor(days: Int) : BaseTask("ACCUMULATED_RETENTION_${days}_DAY") {

}
