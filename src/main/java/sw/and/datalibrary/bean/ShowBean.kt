/*
 * Serializable data of twelve non-null Boolean flags and one String status.
 */
package sw.and.datalibrary.bean

import java.io.Serializable

/**
 * As a data class, equals and hashCode compare all thirteen fields.
 */
data class ShowBean(
    val blocking: Boolean,
    val followed_by: Boolean,
    val following: Boolean,
    val incoming_request: Boolean,
    val is_bestie: Boolean,
    val is_blocking_reel: Boolean,
    val is_muting_reel: Boolean,
    val is_private: Boolean,
    val is_restricted: Boolean,
    val muting: Boolean,
    val outgoing_request: Boolean,
    val status: String,
    val is_feed_favorite: Boolean
) : Serializable
