/*
 * Holds a list of UserBean entries along with counts, status and message text; next_max_id may be
 * null.
 */
package sw.and.datalibrary.bean

import androidx.annotation.Keep

@Keep
data class FollowBean(
        val big_list: Boolean,
        val more_groups_available: Boolean,
        val page_size: Long,
        val status: String,
        val users: List<UserBean>,
        val next_max_id: String?,
        val user_count: Int,
        val message: String
)
