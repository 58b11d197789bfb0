/*
 * Serializable record of one video version's id, type, URL and size.
 */
package sw.and.datalibrary.bean

import java.io.Serializable

data class VideoVersion(
    val height: Int,
    val id: String,
    val type: Int,
    val url: String,
    val width: Int
) : Serializable
