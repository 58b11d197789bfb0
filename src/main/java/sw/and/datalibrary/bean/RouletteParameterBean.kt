/*
 * Carries roulette parameters; only email and userid may be null.
 */
package sw.and.datalibrary.bean

data class RouletteParameterBean(
    val bonus: Int,
    val configId: Int,
    val email: String?,
    val principal: Int,
    val ratio: Double,
    val timestamp: Long,
    val userid: String?
)
