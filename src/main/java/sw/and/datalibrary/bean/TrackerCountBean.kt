/*
 * Pairs a fixed date string with a count that can be updated in place.
 */
package sw.and.datalibrary.bean

data class TrackerCountBean(
    val date: String,
    var count: Int
) {
}
