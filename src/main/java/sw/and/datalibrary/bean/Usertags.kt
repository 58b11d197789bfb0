/*
 * Serializable holder for one list, stored under the backticked keyword name in.
 */
package sw.and.datalibrary.bean

import java.io.Serializable

data class Usertags(
    val `in`: List<In>
) : Serializable
