package sw.and.datalibrary.bean

/**
 * The tray's ranking scores of a story; none of its fields are read.
 */
class RankerScores
