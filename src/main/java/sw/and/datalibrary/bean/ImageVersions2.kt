/*
 * Wraps Candidate entries; Java serialization of this object also needs each Candidate to be
 * serializable.
 */
package sw.and.datalibrary.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ImageVersions2(val candidates: List<Candidate>) : Serializable
