package events

import task.BaseTask

/** Analytics event, sent once: after ten hands the player wins clearly more than expected. */
class WinTask : BaseTask("WINNING_PLAYER")

/** Analytics event, sent once: after ten hands the player loses clearly more than expected. */
class LossTask : BaseTask("LOSING_PLAYER")
