/*
 * Holds one comment as an immutable record, its author nested as a UserBean alongside user_id.
 */
package sw.and.datalibrary.bean

/**
 * Every property is a non-null val, so each one must be supplied on construction.
 */
data class Comment(
    val bit_flags: Int,
    val comment_like_count: Int,
    val content_type: String,
    val created_at: Long,
    val created_at_utc: Long,
    val did_report_as_spam: Boolean,
    val has_liked_comment: Boolean,
    val inline_composer_display_condition: String,
    val is_covered: Boolean,
    val pk: Long,
    val private_reply_status: Int,
    val share_enabled: Boolean,
    val status: String,
    val text: String,
    val type: Int,
    val user: UserBean,
    val user_id: Long
)
