/*
 * Groups a batch of Comment records with their caption, preview comments, quick-response emojis
 * and has-more flags into one immutable record.
 */
package sw.and.datalibrary.bean

/**
 * As a data class, equals and copy span all properties, nested lists included.
 */
data class CommentsBean(
    val can_view_more_preview_comments: Boolean,
    val caption: Caption,
    val caption_is_edited: Boolean,
    val comment_count: Int,
    val comment_cover_pos: String,
    val comment_likes_enabled: Boolean,
    val comments: List<Comment>,
    val display_realtime_typing_indicator: Boolean,
    val has_more_comments: Boolean,
    val has_more_headload_comments: Boolean,
    val initiate_at_top: Boolean,
    val insert_new_comment_to_top: Boolean,
    val media_header_display: String,
    val next_min_id: String,
    val preview_comments: List<PreviewComment>,
    val quick_response_emojis: List<QuickResponseEmoji>,
    val scroll_behavior: Int,
    val status: String
)
