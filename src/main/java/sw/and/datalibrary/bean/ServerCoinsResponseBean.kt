/*
 * Wraps a coin reply: a required code with optional data and message.
 */
package sw.and.datalibrary.bean

data class ServerCoinsResponseBean(
    val code: Int,
    val data: Data?,
    val message: String?
)
