/*
 * Roulette reply data; only code and coins are non-null, so the other fields need null checks.
 */
package sw.and.datalibrary.bean

data class ServerRouletteResponseBean(
    val banner: List<RouletteParameterBean>?, val code: Int,
    val coins: Double, val config: List<Double>?,
    val history: List<RouletteParameterBean>?, val message: String?, val reward: Reward?
)
