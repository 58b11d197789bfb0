/*
 * Wraps a login reply: a required code, optional appinfo, message, userInfo.
 */
package sw.and.datalibrary.bean

data class ServerLoginResponseBean(
    val appinfo: Appinfo?,
    val code: Int,
    val message: String?,
    val userInfo: UserInfo?
)
