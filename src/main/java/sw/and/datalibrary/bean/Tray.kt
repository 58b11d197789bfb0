/*
 * Holds one tray record as a read-only data class, nesting a list of items, ranker scores and a
 * user.
 */
package sw.and.datalibrary.bean

/**
 * The two Any-typed properties take any non-null value, so callers must check its runtime type
 * before use.
 */
data class Tray(
    val ad_expiry_timestamp_in_millis: Any,
    val can_gif_quick_reply: Boolean,
    val can_reply: Boolean,
    val can_reshare: Boolean,
    val client_prefetch_score: Double,
    val expiring_at: Int,
    val has_besties_media: Boolean,
    val has_fan_club_media: Boolean,
    val has_pride_media: Boolean,
    val has_video: Boolean,
    val id: Long,
    val is_cta_sticker_available: Any,
    val is_sensitive_vertical_ad: Boolean,
    val items: List<ItemBean>,
    val latest_besties_reel_media: Double,
    val latest_reel_media: Int,
    val media_count: Int,
    val muted: Boolean,
    val prefetch_count: Int,
    val ranked_position: Int,
    val ranker_scores: RankerScores,
    val reel_type: String,
    val seen: Int,
    val seen_ranked_position: Int,
    val user: UserBean
) {
}
