/*
 * Pairs the signed-in user with a status and a message, plus an error_type that may be null.
 */
package sw.and.datalibrary.bean

data class LoginBean(
    val logged_in_user: LoggedInUserBean,
    val status: String,
    val error_type: String?,
    val message: String,
)
