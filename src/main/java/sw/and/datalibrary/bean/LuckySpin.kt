/*
 * Holds an enabled flag and an Int rewardcoins value for the lucky spin.
 */
package sw.and.datalibrary.bean

data class LuckySpin (
    val enabled: Boolean,
    val rewardcoins: Int
    )
