/*
 * Holds user profile data: avatarUrl, coin and username can change, while the other fields stay
 * fixed.
 */
package sw.and.datalibrary.bean

data class UserInfo(
    var avatarUrl: String?,
    var coin: Int,
    val invite_code: String?,
    val level: Int,
    val userid: String?,
    var username: String?
) {
}
