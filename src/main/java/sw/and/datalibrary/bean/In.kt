/*
 * Both timing fields are typed Any; serializing this object needs their values and the UserBean to
 * be serializable.
 */
package sw.and.datalibrary.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class In(
        val duration_in_video_in_sec: Any,
        val position: List<Double>,
        val start_time_in_video_in_sec: Any,
        val user: UserBean
) : Serializable
