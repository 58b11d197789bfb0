/*
 * Groups an integer principal with a fractional bonus and ratio.
 */
package sw.and.datalibrary.bean

data class Reward(
    val bonus: Double,
    val principal: Int,
    val ratio: Double
)
