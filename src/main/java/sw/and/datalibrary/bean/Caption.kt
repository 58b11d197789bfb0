package sw.and.datalibrary.bean

import java.io.Serializable

/**
 * A post's caption and who wrote it.
 */
data class Caption(
    val text: String,
    val user: UserBean
) : Serializable
