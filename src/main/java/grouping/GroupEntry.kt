package grouping

/**
 * One row of the hero's league group as the table could list it. The rooms send no rows yet.
 */
interface GroupEntry
