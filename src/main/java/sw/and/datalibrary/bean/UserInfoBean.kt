/*
 * Holds a status string together with the user it describes.
 */
package sw.and.datalibrary.bean

data class UserInfoBean(
    val status: String,
    val user: UserBean
)
