/*
 * Holds a type and a value string pair, both changeable after creation.
 */
package sw.and.datalibrary.bean

data class TrackerBean(
    var type: String,
    var value: String,
) {
}
