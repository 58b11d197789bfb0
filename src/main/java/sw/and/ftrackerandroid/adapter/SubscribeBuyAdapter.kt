/*
 * Shows subscription plans as selectable cards, one per Iap in iapList, with the price taken from
 * the matching SkuDetails in skuList when one is found and from the Iap's own price otherwise.
 * Each card also shows a struck-through higher price, found by dividing the price by the plan's
 * discount from Config. Selection lives in each Iap's is_selected flag. A tap clears every flag,
 * sets the tapped one and rebinds the whole list, and each bind reports the selected plan's
 * SkuDetails to onSelectedListener. Callers set iapList and skuList directly and must set
 * onSelectedListener before any bind where both lists are non-empty.
 */
package sw.and.ftrackerandroid.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.SkuDetails

import sw.and.datalibrary.bean.Iap
import sw.and.datalibrary.utils.CommonNumberUtils
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.utils.Config

class SubscribeBuyAdapter(val context: Context) : RecyclerView.Adapter<SubscribeBuyAdapter.ItemViewHolder>() {

    /**
     * Must be assigned before binding once both lists hold items, because onBindViewHolder reads
     * this lateinit property then.
     */
    lateinit var onSelectedListener: OnSelectedListener
    /**
     * Plans to show, in display order; the click handler changes their is_selected flags in place.
     */
    var iapList: List<Iap> = ArrayList()
    /**
     * Store details used for localized prices; while empty, every card falls back to its Iap price
     * and no selection is reported.
     */
    var skuList: List<SkuDetails> = ArrayList()

    interface OnSelectedListener {
        // Receives null when the selected plan has no SkuDetails with the same productId.
        fun onSelected(skuDetails: SkuDetails?)
    }

    /**
     * Linear search that pairs a plan with its store details by matching productId to sku. The
     * first match wins, and the result is null for a null list or when nothing matches.
     */
    fun getSku(iap: Iap, skuList: List<SkuDetails>?): SkuDetails? {
        if (skuList != null) {
            for (skuDetails in skuList) {
                if (iap.productId == skuDetails.sku) {
                    return skuDetails
                }
            }
        }
        return null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_subscribe_buy, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The original-price view is always drawn struck through, so it reads as the pre-discount
        // price.
        holder.tvOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)

        // co picks the period label and discount: 0 is a week, 1 a month, 12 a year. Any other
        // value sets no time or price text.
        if (iapList[position].co == 0) {
            holder.tvTime.text = "1 Week"
            val skuDetails = getSku(iapList[position], skuList)
            if (skuDetails != null) {
                // The store price string is shown unchanged; the parsing below only feeds the
                // struck-through price.
                holder.tvPrice.text = skuDetails.price
                try {
                    val price = skuDetails.price
                    // split the currency prefix from the amount at the first digit
                    var char = price.toCharArray().firstOrNull { it in '0'..'9' } ?: '\u0000'
                    var index = price.indexOf(char)
                    var currency = price.substring(0, index)

                    index = price.indexOf(char)
                    // Example: "$12.99" has its first digit '1' at index 1, so currency is "$" and
                    // amount is 12.99. The original price shown is "$" plus 12.99 /
                    // Config.WEEK_DISCOUNT, formatted by formatFloat with 2.
                    var amount = price.substring(index).replace(",", "").toFloat()
                    holder.tvOriginalPrice.text =
                        currency + CommonNumberUtils.formatFloat(
                            amount / Config.WEEK_DISCOUNT,
                            2
                        )
                    holder.tvOriginalPrice.visibility = View.VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Without store details, the price is the Iap's own value behind a fixed "$"
                // prefix.
                holder.tvPrice.text = "$" + iapList[position].price

                // The crossed-out original price is the price divided by the discount, as in the
                // store branch.
                var originalPrice =
                    CommonNumberUtils.formatFloat(
                        ((iapList[position].price ?: "0").toFloat() / Config.WEEK_DISCOUNT),
                        2
                    )
                holder.tvOriginalPrice.text = "$$originalPrice"
            }
        } else if (iapList[position].co == 1) {
            holder.tvTime.text = "1 Month"
            val skuDetails = getSku(iapList[position], skuList)
            if (skuDetails != null) {
                holder.tvPrice.text = skuDetails.price

                try {
                    var price = skuDetails.price
                    var char = price.toCharArray().firstOrNull { it in '0'..'9' } ?: '\u0000'
                    var index = price.indexOf(char)
                    var currency = price.substring(0, index)

                    index = price.indexOf(char)
                    var amount = price.substring(index).replace(",", "").toFloat()
                    // Same parsing as the weekly branch, divided by Config.MONTH_DISCOUNT instead.
                    holder.tvOriginalPrice.text =
                        currency + CommonNumberUtils.formatFloat(
                            amount / Config.MONTH_DISCOUNT,
                            2
                        )
                    holder.tvOriginalPrice.visibility = View.VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                holder.tvPrice.text = "$" + iapList[position].price
                var originalPrice =
                    CommonNumberUtils.formatFloat(
                        ((iapList[position].price ?: "0").toFloat() / Config.MONTH_DISCOUNT),
                        2
                    )
                holder.tvOriginalPrice.text = "$$originalPrice"

            }
        } else if (iapList[position].co == 12) {
            holder.tvTime.text = "1 Year"
            val skuDetails = getSku(iapList[position], skuList)
            if (skuDetails != null) {
                holder.tvPrice.text = skuDetails.price
                try {
                    var price = skuDetails.price
                    var char = price.toCharArray().firstOrNull { it in '0'..'9' } ?: '\u0000'
                    var index = price.indexOf(char)
                    var currency = price.substring(0, index)

                    index = price.indexOf(char)
                    var amount = price.substring(index).replace(",", "").toFloat()

                    // Same parsing as the weekly branch, divided by Config.YEAR_DISCOUNT instead.
                    holder.tvOriginalPrice.text =
                        currency + CommonNumberUtils.formatFloat(
                            amount / Config.YEAR_DISCOUNT,
                            2
                        )
                    holder.tvOriginalPrice.visibility = View.VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                holder.tvPrice.text = "$" + iapList[position].price

                var originalPrice =
                    CommonNumberUtils.formatFloat(
                        ((iapList[position].price ?: "0").toFloat() / Config.YEAR_DISCOUNT),
                        2
                    )
                holder.tvOriginalPrice.text = "$$originalPrice"
            }
        }

        // The background is set on every bind from is_selected, so recycled views never keep
        // another card's highlight.
        if (iapList[position].is_selected) {
            holder.llBuy.setBackgroundResource(R.drawable.roundedrectangle_subscribe_buy_selected)
        } else {
            holder.llBuy.setBackgroundResource(R.drawable.roundedrectangle_subscribe_buy)
        }


        // Each bind reports every selected plan to the listener, so one plan can be reported many
        // times per refresh. Nothing is reported while either list is empty.
        if (iapList.isNotEmpty() && skuList.isNotEmpty()) {
            for (i in iapList.indices) {
                if (iapList[i].is_selected) {
                    var skuDetails = getSku(iapList[i], skuList)
                    onSelectedListener.onSelected(skuDetails)
                }
            }
        }

        // Clearing all flags before setting one leaves exactly one plan selected.
        // notifyDataSetChanged then rebinds every card, so backgrounds and the listener update
        // together, and the position captured here matches the rebound rows.
        holder.llBuy.setOnClickListener {
            for (i in iapList.indices) {
                iapList[i].is_selected = false
            }
            iapList[position].is_selected = true
            notifyDataSetChanged()
        }
    }


    override fun getItemCount(): Int {
        return iapList.size
    }

    /**
     * Looks up the card's views once per holder so binds reuse them.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
        val tvPrice = itemView.findViewById<TextView>(R.id.tv_price)
        val tvOriginalPrice = itemView.findViewById<TextView>(R.id.tv_original_price)
        val llBuy = itemView.findViewById<LinearLayout>(R.id.ll_buy)
    }
}
