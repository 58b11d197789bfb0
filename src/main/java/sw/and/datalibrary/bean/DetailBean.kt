/*
 * Holds a list of ItemBean results with counts, status text and flags; only the two id strings may
 * be null.
 */
package sw.and.datalibrary.bean

data class DetailBean(
    val auto_load_more_enabled: Boolean,
    val items: List<ItemBean>,
    val more_available: Boolean,
    val next_max_id: String?,
    val num_results: Int,
    val status: String,
    val message: String,
    val new_photos: List<Any>,
    val requires_review: Boolean,
    val total_count: Int,
    val max_id: String?
)
