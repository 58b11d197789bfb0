/*
 * Holds one user's profile values; every string field may be null.
 */
package sw.and.datalibrary.bean

data class Data(
    val avatarUrl: String?,
    val coin: Int,
    val invite_code: String?,
    val level: Int,
    val userid: String?,
    val username: String?
)
