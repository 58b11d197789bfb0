package sw.and.datalibrary.utils

object CommonNumberUtils {
    /**
     * Format number
     * 格式化数字
     * @param [number] source number
     * @return [String] result
     */
    fun format(number: Int): String {
        // 1B-1000,000,000
        if (number / 1000000000 != 0) {
            // Integer division truncates toward zero, so negatives keep their sign, e.g.
            // -2,000,000 gives "-2.0m".
            return String.format("%.1f", number / 1e9) + "b"
        }

        // 1M-1000,000
        if (number / 1000000 != 0) {
            // 1,234,567 gives "1.2m"; one decimal, rounded half-up in the default locale.
            return String.format("%.1f", number / 1e6) + "m"
        }

        // 10K-10,000
        if (number / 10000 != 0) {
            // Only from 10,000 up; 9,999 is returned as "9999", while 15,000 gives "15.0k".
            return String.format("%.1f", number / 1e3) + "k"
        }

        return "$number"
    }

    /**
     * Format float number
     * 格式化小数
     * @param [number] source number
     * @return [String] result
     */
    fun formatFloat(number: Float, num: Int): String {
        return String.format("%." + num + "f", number)
    }
}
