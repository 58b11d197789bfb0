/*
 * Pairs a status string with a mutable HashMap from string keys to ShowBean entries.
 */
package sw.and.datalibrary.bean

import androidx.annotation.Keep
import java.util.HashMap

@Keep
data class FriendshipStatusesBean(
        val friendship_statuses: HashMap<String, ShowBean>,
        val status: String
)
