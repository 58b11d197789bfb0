/*
 * Keeps billing state in the default MMKV store as Gson JSON strings: the in-app and subscription
 * SkuDetails lists, a list of subscription Purchase objects, and a VIP flag. Each list getter
 * decodes its key and returns an empty list when nothing is stored. The purchase list is never
 * edited in place; each change reads, modifies and rewrites the whole JSON array.
 */
package sw.and.datalibrary.iap

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import sw.and.datalibrary.bean.Iap
import sw.and.datalibrary.utils.GsonUtils

object BillingManager {
    /** Returns the first SKU whose id matches the product id of [iap], or null. */
    fun getSku(iap: Iap, skuList: List<SkuDetails>?): SkuDetails? {
        skuList?.forEach {
            if (iap.productId == it.sku) return it
        }
        return null
    }

    /**
     * Opened when BillingManager is first used, so MMKV must be initialized before that.
     */
    val mmkv: MMKV = MMKV.defaultMMKV()

    fun setInAPPSkuDetailsList(list: List<SkuDetails>) {
        mmkv.encode("inappskudetailslist", GsonUtils.gson.toJson(list))
    }

    fun getInAPPSkuDetailsList(): List<SkuDetails> {
        val json = mmkv.decodeString("inappskudetailslist", "")
        if (json.isNullOrEmpty()) return emptyList()
        return GsonUtils.gson.fromJson(json, object : TypeToken<List<SkuDetails>>() {}.type)
    }

    fun setSubsSkuDetailsList(list: List<SkuDetails>) {
        mmkv.encode("subsskudetailslist", GsonUtils.gson.toJson(list))
    }

    fun getSubsSkuDetailsList(): List<SkuDetails> {
        val json = mmkv.decodeString("subsskudetailslist", "")
        if (json.isNullOrEmpty()) return emptyList()
        return GsonUtils.gson.fromJson(json, object : TypeToken<List<SkuDetails>>() {}.type)
    }

    fun getSubsPurchaseList(): List<Purchase> {
        val json = mmkv.decodeString("purchase", "")
        if (json.isNullOrEmpty()) return emptyList()
        return GsonUtils.gson.fromJson(json, object : TypeToken<List<Purchase>>() {}.type)
    }

    /**
     * Appends without checking for an existing copy, so adding the same purchase twice stores it
     * twice.
     */
    fun addSubsPurchaseList(purchase: Purchase) {
        val json = mmkv.decodeString("purchase", "")
        var list: MutableList<Purchase> = mutableListOf()
        if (json.isNullOrEmpty()) {
            list.add(purchase)
        } else {
            list = GsonUtils.gson.fromJson(json, object : TypeToken<List<Purchase>>() {}.type)
            list.add(purchase)
        }
        mmkv.encode("purchase", GsonUtils.gson.toJson(list))
    }

    /**
     * Removes only the first element equal to purchase. With nothing stored, or no match, it still
     * writes the list back, as an empty array when nothing was stored.
     */
    fun removeSubsPurchaseList(purchase: Purchase) {
        val json = mmkv.decodeString("purchase", "")
        var list: MutableList<Purchase> = mutableListOf()
        if (!json.isNullOrEmpty()) {
            list = GsonUtils.gson.fromJson(json, object : TypeToken<List<Purchase>>() {}.type)
            list.remove(purchase)
        }
        mmkv.encode("purchase", GsonUtils.gson.toJson(list))
    }

    /**
     * VIP is stored only when both flags are true; for example, (true, false) writes false and
     * clears any earlier VIP.
     */
    fun setVip(isVip: Boolean, isServerSuccess: Boolean) {
        if (isVip && isServerSuccess) {
            mmkv.encode("vip", true)
        } else {
            mmkv.encode("vip", false)
        }
    }

    fun isVip(): Boolean {
        return mmkv.decodeBool("vip", false)
    }
}
