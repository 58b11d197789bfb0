package sw.and.datalibrary.bean

/**
 * An emoji offered as a quick comment; none of its fields are read.
 */
class QuickResponseEmoji
