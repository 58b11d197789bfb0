/*
 * Wraps the Play Billing client to load product prices, run purchases, settle them and keep
 * subscription VIP status current. init builds the client and its purchase listener, and must run
 * first because every other method uses billingClient. The two SKU-detail queries read product ids
 * from the stored server login and hand the prices to BillingManager. They also cache that login,
 * which later supplies the user id for server reports. Purchases from the listener or from the
 * owned-purchase queries are consumed or acknowledged, then reported to the server through
 * ServerPurchaseData.
 */
package sw.and.datalibrary.iap

import android.app.Activity
import android.content.Context
import android.util.Log

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import sw.and.datalibrary.bean.Iap
import sw.and.datalibrary.bean.ServerLoginResponseBean
import sw.and.datalibrary.data.server.ServerPurchaseData
import sw.and.datalibrary.utils.CookieUtils
import sw.and.datalibrary.utils.MMKVUtils

object BillingIap {

    val TAG: String = "BillingIap"

    /**
     * Assigned only in init, so calling any other method before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var billingClient: BillingClient
    /**
     * Refreshed by both SKU-detail queries; handlePurchase and acknowledgeSubsPurchase read the
     * user id from it, falling back to an empty string while it is still null.
     */
    var serverLoginResponseBean: ServerLoginResponseBean? = null


    /**
     * Replaced by the login's iap list on every SKU-detail query rather than appended to.
     */
    var iapList: MutableList<Iap> = ArrayList()


    /**
     * The setup and disconnect callbacks only log, so nothing here waits for the connection or
     * reconnects after a disconnect.
     */
    fun init(context: Context) {

        Log.e(TAG, "init")
        billingClient = BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener).enablePendingPurchases().build();

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Log.e(TAG, "onBillingSetupFinished: ${billingResult.responseCode}")
            }

            override fun onBillingServiceDisconnected() {
                Log.e(TAG, "onBillingServiceDisconnected")
            }
        })

    }

    /**
     * Runs only when the result is OK and a list is present, so results such as a user cancel are
     * dropped; each purchase gets its own coroutine, so several are handled concurrently.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                GlobalScope.launch {
                    handlePurchase(purchase)
                }
            }
        }
    }


    /**
     * 查询价格
     */
    suspend fun queryInAPPSkuDetails() {

        // The !! throws NullPointerException when no login is stored; if appinfo or its iap list
        // is null, iapList becomes empty.
        serverLoginResponseBean = MMKVUtils.getServerLogin()!!
        iapList = (serverLoginResponseBean?.appinfo?.iap ?: listOf()) as MutableList<Iap>

        val skuList: MutableList<String?> = java.util.ArrayList()

        // Only entries with ptype 0 are queried as in-app products, and a null productId is sent
        // as an empty string; for entries (0,"a"), (1,"b"), (0,null) the list is ["a", ""].
        for (iap in iapList) {
            if (iap.ptype == 0) {
                skuList.add(iap.productId ?: "")
            }
        }

        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList)?.setType(BillingClient.SkuType.INAPP)

        // querySkuDetails is the suspending billing-ktx extension, and it runs on the IO
        // dispatcher.
        var result = withContext(Dispatchers.IO) {
            billingClient.querySkuDetails(params.build())
        }

        Log.e(TAG, "querySkuDetails: ${result.billingResult.responseCode}")

        // BillingManager is called only on OK; any other code just logs and leaves it unchanged.
        if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            BillingManager.setInAPPSkuDetailsList(result.skuDetailsList!!)
        }

    }

    /**
     * 查询价格 java
     */
    fun queryInAPPSkuDetailsJava() {
        // Java cannot call suspend functions, so the query is started fire-and-forget and the
        // caller gets no result or error.
        GlobalScope.launch {
            queryInAPPSkuDetails()
        }
    }

    /**
     * 查询价格 java
     */
    fun querySubsSkuDetailsJava() {
        GlobalScope.launch {
            querySubsSkuDetails()
        }
    }


    /**
     * Same steps as the in-app query, but it selects ptype 1 entries and queries them as SUBS.
     */
    suspend fun querySubsSkuDetails() {

        serverLoginResponseBean = MMKVUtils.getServerLogin()!!
        iapList = (serverLoginResponseBean?.appinfo?.iap ?: listOf()) as MutableList<Iap>

        val skuList: MutableList<String?> = java.util.ArrayList()

        for (iap in iapList) {
            if (iap.ptype == 1) {
                skuList.add(iap.productId ?: "")
            }
        }

        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList)?.setType(BillingClient.SkuType.SUBS)


        var result = withContext(Dispatchers.IO) {
            billingClient.querySkuDetails(params.build())
        }

        Log.e(TAG, "querySkuDetails: ${result.billingResult.responseCode}")

        if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            BillingManager.setSubsSkuDetailsList(result.skuDetailsList!!)
            Log.e("skulist", result.skuDetailsList.toString())
        }

    }

    /**
     * The returned code only reports whether the purchase screen launched; the purchase itself
     * arrives later through purchasesUpdatedListener.
     */
    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails): Int {


        val flowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()

        val billingResponseCode =
            billingClient.launchBillingFlow(activity, flowParams)
        Log.e(
            TAG,
            "launchBillingFlow: ${billingResponseCode.responseCode} ${billingResponseCode.debugMessage}"
        )

        return billingResponseCode.responseCode
    }

    /**
     * Every purchase is consumed first, whatever its state, so an in-app product can be bought
     * again; the consume result is only logged.
     */
    suspend fun handlePurchase(purchase: Purchase) {

        Log.e("purchase", purchase.toString())


        val consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()


        var result = withContext(Dispatchers.IO) {
            billingClient.consumePurchase(consumeParams)
        }

        Log.e(TAG, "handlePurchase: ${purchase.getSignature()}")
        Log.e(TAG, "handlePurchase: ${purchase.originalJson}")
        Log.e(TAG, "handlePurchase: ${purchase}")

        if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

            // Reads the first SKU of the purchase for the log line.
            Log.e(TAG, "handlePurchase: ${purchase.skus[0]}")

        }


        //处理未确认订单

        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // Only completed purchases that are not yet acknowledged go on, so a pending purchase
            // or one acknowledged earlier never reaches the server from here.
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)


                var result = withContext(Dispatchers.IO) {
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams.build())
                }


                if (result.responseCode == BillingClient.BillingResponseCode.OK) {

                    // An empty user id is sent when no SKU-detail query has cached the login yet.
                    val userId = serverLoginResponseBean?.userInfo?.userid ?: ""


                    // The server hears about the purchase only after Google accepts the
                    // acknowledgement, and HandlePurchaseCallback receives the server's reply.
                    ServerPurchaseData.requestServerPurchase(
                        userId,
                        purchase,
                        1,
                        CookieUtils.getAnyCookie("sessionid"),
                        HandlePurchaseCallback()
                    )

                }

            }
        }

    }

    /**
     * Runs every owned in-app purchase through handlePurchase, so purchases left unconsumed by an
     * earlier session are settled too.
     */
    suspend fun queryInAPPPurchases() {


        var result = withContext(Dispatchers.IO) {
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP)
        }

        if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            for (item in result.purchasesList) {
                GlobalScope.launch {
                    handlePurchase(item)
                }
            }

        }

    }

    /**
     * 查询购买信息 java
     */
    fun queryInAPPPurchasesJava() {
        GlobalScope.launch {
            queryInAPPPurchases()
        }
    }

    /**
     * 查询购买信息 java
     */
    fun querySubsPurchasesJava() {
        GlobalScope.launch {
            querySubsPurchases()
        }
    }


    suspend fun querySubsPurchases() {


        var result = withContext(Dispatchers.IO) {
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS)
        }


        if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

            val items = result.purchasesList

            Log.e(TAG, "querySubsPurchases: ${items.size}")

            // VIP state follows only the first purchase: if its order id contains "GPA" in any
            // case, auto-renewing gives setVip(true,true) and otherwise setVip(false,false); an id
            // without "GPA" leaves VIP unchanged, and an empty list clears it.
            if (items.size > 0) {
                if (items[0].orderId.uppercase().contains("GPA")) {
                    if (items[0].isAutoRenewing) {
                        BillingManager.setVip(true, true)
                    } else {
                        BillingManager.setVip(false, false)
                    }
                }
            } else {
                BillingManager.setVip(false, false)
            }


            // Subscriptions are only acknowledged here, never consumed, and each purchase runs in
            // its own coroutine.
            for (item in items) {
                Log.e(TAG, "querySubsPurchases: $item.")
                GlobalScope.launch {
                    acknowledgeSubsPurchase(item)
                }
            }


        }

    }


    /**
     * 恢复购买 java
     */
    fun restorePurchasesJava(activity: Activity) {
        GlobalScope.launch {
            restorePurchases(activity)
        }
    }


    /**
     * Works like querySubsPurchases, but a "GPA" first order grants VIP even when not
     * auto-renewing; when that first id lacks "GPA", or the query is not OK, neither runnable is
     * posted.
     */
    suspend fun restorePurchases(activity: Activity) {
        var result = withContext(Dispatchers.IO) {
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS)
        }

        if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

            val items = result.purchasesList

            Log.e(TAG, "querySubsPurchases: ${items.size}")

            if (items.size > 0) {
                if (items[0].orderId.uppercase().contains("GPA")) {

                    BillingManager.setVip(true, true)

                    // The coroutine runs on a background dispatcher, so the UI runnables must be
                    // posted through runOnUiThread.
                    activity.runOnUiThread(RestoreSuccessRunnable)
                }

            } else {

                BillingManager.setVip(false, false)

                activity.runOnUiThread(RestoreFailRunnable)
            }



            for (item in items) {
                Log.e(TAG, "querySubsPurchases: $item.")

                GlobalScope.launch {
                    acknowledgeSubsPurchase(item)
                }

            }
        }
    }

    /**
     * 确认未确认的订阅并通知服务器
     */
    private suspend fun acknowledgeSubsPurchase(purchase: Purchase) {
        // Pending or already-acknowledged subscriptions are skipped, so each one is acknowledged
        // and reported at most once per successful acknowledgement.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)

            val ackResult = withContext(Dispatchers.IO) {
                billingClient.acknowledgePurchase(acknowledgePurchaseParams.build())
            }

            if (ackResult.responseCode == BillingClient.BillingResponseCode.OK) {
                ServerPurchaseData.requestServerPurchase(
                    serverLoginResponseBean?.userInfo?.userid ?: "",
                    purchase,
                    1,
                    CookieUtils.getAnyCookie("sessionid"),
                    HandlePurchaseCallback()
                )
            }
        }
    }
}
