package sw.and.datalibrary.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Format time
 * 格式化时间
 *
 */
object CommonTimeUtils {

    /**
     * OTHER and INS are source tags for the `where` argument, not durations.
     */
    val OTHER = 0
    val MINUTE = 60
    val HOUR = MINUTE * 60
    val DAY = HOUR * 24
    /**
     * A month is taken as 31 days and a year as 12 of those, 372 days (32,140,800 s).
     */
    val MONTH = DAY * 31
    val YEAR = MONTH * 12
    val INS = 1

    val yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss"
    val HH_mm_ss = "HH:mm:ss"
    val yyyy_MM_dd = "yyyy-MM-dd"
    val yy_MM_dd = "yy.MM.dd"
    val EEEE = "EEEE"
    val d = "d"
    val a = "a"
    val hh_mm = "hh:mm"

    /**
     * Format the specified timestamp to the uniform format [pattern]
     * 将指定的时间戳转为统一的格式 [pattern]
     *
     * @param [pattern] format pattern
     * @param [time] timestamp I get
     * @param [where] where I am accessing the time
     * @param [locale] locale
     * @return [String] formatted time string
     */
    fun formatTime(pattern: String, time: Long, where: Int = OTHER, locale: Locale = Locale.ENGLISH): String {
        // A new SimpleDateFormat per call, since that class is not safe to share across threads.
        val simpleDateFormat = SimpleDateFormat(pattern, locale)
        // Instagram timestamps are in seconds
        return if (where == INS) simpleDateFormat.format(Date(time * 1000)) else simpleDateFormat.format(
            Date(time)
        )
    }

    /**
     * Converts a given time from now to a readable string.
     * 将指定时间从now()多久前转为可读的字符串
     *
     * @param [time] the time to format
     * @param [where] where I am accessing the time
     * @return [String] the formatted time string
     */
    fun fromNow(time: Long, where: Int): String {
        // Instagram timestamps are in seconds
        val currentTime = if (where == INS)
            (System.currentTimeMillis() / 1000).minus(time)
        else
            (System.currentTimeMillis() - time) / 1000

        // Checked from largest unit down with strict ">"; division truncates, so 7,500 s gives "2
        // hours ago" and exactly 60 s gives "60 seconds ago". Times in the future give a negative
        // gap and fall to "just now".
        return when {
            currentTime > YEAR -> if (currentTime / YEAR > 1) "${currentTime / YEAR} years ago" else "${currentTime / YEAR} year ago"
            currentTime > MONTH -> if (currentTime / MONTH > 1) "${currentTime / MONTH} months ago" else "${currentTime / MONTH} month ago"
            currentTime > DAY -> if (currentTime / DAY > 1) "${currentTime / DAY} days ago" else "${currentTime / DAY} day ago"
            currentTime > HOUR -> if (currentTime / HOUR > 1) "${currentTime / HOUR} hours ago" else "${currentTime / HOUR} hour ago"
            currentTime > MINUTE -> if (currentTime / MINUTE > 1) "${currentTime / MINUTE} minutes ago" else "${currentTime / MINUTE} minute ago"
            // Gaps of 10 seconds or less read as "just now".
            currentTime > 10 -> "$currentTime seconds ago"
            else -> "just now"
        }
    }
}
