/*
 * Task groups, each nullable, so any section may be absent.
 */
package sw.and.datalibrary.bean

data class Tasks(
    val apps: List<App>?,
    val review: Review?,
    val videoads: Videoads?,
    val luckyspin: LuckySpin?
)
