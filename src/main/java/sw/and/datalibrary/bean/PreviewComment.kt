package sw.and.datalibrary.bean

import java.io.Serializable

/**
 * A comment shown under a post in the feed; none of its fields are read.
 */
class PreviewComment : Serializable
