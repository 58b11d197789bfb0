/*
 * Serializable data; bloks_app_url is typed Any, so it needs a cast before use.
 */
package sw.and.datalibrary.bean

import java.io.Serializable

data class SharingFrictionInfo(
    val bloks_app_url: Any,
    val should_have_sharing_friction: Boolean
) : Serializable
