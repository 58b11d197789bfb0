/*
 * Story data; broadcast is typed Any, and reel may be null.
 */
package sw.and.datalibrary.bean

data class StoryBean(
    val broadcast: Any,
    val reel: Reel?,
    val status: String
)
