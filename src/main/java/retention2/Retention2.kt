package retention2

import task.BaseTask

/**
 * The task name embeds the day count, so 30 gives RETENTION_30_DAY.
 */
abstract class Retention2 private constructor(days: Int) : BaseTask("RETENTION_${days}_DAY") {

}
