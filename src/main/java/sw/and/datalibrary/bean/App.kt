/*
 * Immutable value type whose generated equality compares all five fields, including the nullable
 * strings.
 */
package sw.and.datalibrary.bean

data class App
constructor(
    val logo: String?,
    val pn: String?,
    val rewardcoins: Int,
    val title: String?,
    val url: String?
)
