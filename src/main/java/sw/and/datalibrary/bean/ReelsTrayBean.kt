/*
 * Holds one story tray snapshot as an immutable data class, so equality, hashing, copy and
 * toString come from all thirteen constructor properties.
 */
package sw.and.datalibrary.bean

/**
 * Every property is non-null, and broadcasts is a List<Any>, so its elements get no compile-time
 * type check.
 */
data class ReelsTrayBean(
    val broadcasts: List<Any>,
    val emoji_reactions_config: EmojiReactionsConfig,
    val face_filter_nux_version: Int,
    val has_new_nux_story: Boolean,
    val nudge_story_reaction_ufi: Boolean,
    val refresh_window_ms: Int,
    val response_timestamp: Int,
    val status: String,
    val sticker_version: Int,
    val stories_viewer_gestures_nux_eligible: Boolean,
    val story_likes_config: StoryLikesConfig,
    val story_ranking_token: String,
    val tray: List<Tray>
)
