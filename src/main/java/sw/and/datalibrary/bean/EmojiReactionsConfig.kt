/*
 * Holds a flat set of reaction and story display settings: eight Boolean flags and three Int
 * fields, none nullable and none interpreted here.
 */
package sw.and.datalibrary.bean

data class EmojiReactionsConfig(
    val composer_nux_type: Int,
    val delivery_type: Int,
    val hide_story_view_count: Boolean,
    val overlay_skin_tone_picker_enabled: Boolean,
    val persistent_self_story_badge_enabled: Boolean,
    val presence_dot_enabled: Boolean,
    val reaction_tray_interactive_panning_enabled: Boolean,
    val self_story_badging_enabled: Boolean,
    val swipe_up_to_show_reactions: Boolean,
    val tappable_reply_composer_enabled: Boolean,
    val ufi_type: Int
)
