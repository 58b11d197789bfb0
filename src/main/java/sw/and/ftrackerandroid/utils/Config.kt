/*
 * Holds fixed float discount factors for week, month and year.
 */
package sw.and.ftrackerandroid.utils

object Config {
    val WEEK_DISCOUNT = 0.9f
    val MONTH_DISCOUNT = 0.8f
    val YEAR_DISCOUNT = 0.5f

}
