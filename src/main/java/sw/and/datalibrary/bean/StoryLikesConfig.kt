/*
 * Story likes settings: an enabled flag and an Int ufi_type.
 */
package sw.and.datalibrary.bean

data class StoryLikesConfig(
    val is_enabled: Boolean,
    val ufi_type: Int
)
