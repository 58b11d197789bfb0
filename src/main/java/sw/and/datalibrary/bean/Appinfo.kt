/*
 * Immutable record of nullable strings, iap and tasks, plus business and four need flags; upinfo
 * is non-null but typed Any, so readers must cast it.
 */
package sw.and.datalibrary.bean

data class Appinfo(
    val apv: String?,
    val business: Boolean,
    val email: String?,
    val iap: List<Iap>?,
    val needF: Boolean,
    val needL: Boolean,
    val needRate: Boolean,
    val needV: Boolean,
    val privacy: String?,
    val aboutsubs: String?,
    val tasks: Tasks?,
    val tos: String?,
    val faq: String?,
    val upinfo:Any
)
