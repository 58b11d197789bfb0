/*
 * Immutable record of width, height, scans_profile and url; Serializable, so instances can pass
 * through Java serialization.
 */
package sw.and.datalibrary.bean

import java.io.Serializable

data class Candidate(
    val height: Int,
    val scans_profile: String,
    val url: String,
    val width: Int
): Serializable
