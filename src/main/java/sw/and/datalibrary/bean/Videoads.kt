/*
 * Holds whether video ads are enabled and their reward coins.
 */
package sw.and.datalibrary.bean

data class Videoads(
    val enabled: Boolean,
    val rewardcoins: Int
)
