/*
 * Pairs an enabled flag with a whole number of reward coins.
 */
package sw.and.datalibrary.bean

data class Review(
    val enabled: Boolean,
    val rewardcoins: Int
)
