/*
 * Only is_selected can change after construction; price and productId may be null.
 */
package sw.and.datalibrary.bean

import androidx.annotation.Keep

@Keep
data class Iap(val co: Int, val price: String?, val productId: String?, val ptype: Int, var is_selected: Boolean)
