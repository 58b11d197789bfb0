package sw.and.ftrackerandroid.ui.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.billingclient.api.SkuDetails

import kotlinx.android.synthetic.main.activity_subscribe.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import sw.and.datalibrary.iap.BillingIap
import sw.and.datalibrary.iap.BillingManager
import sw.and.datalibrary.utils.MMKVUtils
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.adapter.SubscribeBuyAdapter
import sw.and.ftrackerandroid.adapter.SubscribeViewPagerAdapter

/**
 * The subscription plans of the server login (ptype 1) with their store prices; buying goes
 * through Google Play, whose purchase listener then sets VIP.
 */
class SubscribeActivity : AppCompatActivity() {

    /**
     * Stays null until the adapter reports a choice. Tapping buy does nothing while it is null.
     */
    var selectedSkuDetails: SkuDetails? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscribe)

        vp_subscribe.adapter = SubscribeViewPagerAdapter(this).apply {
            list = mutableListOf(R.drawable.subscribe_banner_1, R.drawable.subscribe_banner_2, R.drawable.subscribe_banner_3)
        }

        val subscribeBuyAdapter = SubscribeBuyAdapter(this)
        // With no saved server login, the plan list is empty and nothing is shown.
        subscribeBuyAdapter.iapList = MMKVUtils.getServerLogin()?.appinfo?.iap.orEmpty().filter { it.ptype == 1 }
        // This only sets the flag. selectedSkuDetails stays null until onSelected fires.
        subscribeBuyAdapter.iapList.firstOrNull()?.is_selected = true
        // The store's prices come once its query has saved them.
        GlobalScope.launch(Dispatchers.Main) {
            // The query is awaited, so skuList is read only after the query has returned.
            BillingIap.querySubsSkuDetails()
            subscribeBuyAdapter.skuList = BillingManager.getSubsSkuDetailsList()
            subscribeBuyAdapter.notifyDataSetChanged()
        }
        subscribeBuyAdapter.onSelectedListener = object : SubscribeBuyAdapter.OnSelectedListener {
            override fun onSelected(skuDetails: SkuDetails?) {
                selectedSkuDetails = skuDetails
            }
        }
        rv_subscribe.layoutManager = LinearLayoutManager(this)
        rv_subscribe.adapter = subscribeBuyAdapter

        tv_subscribe_buy.setOnClickListener {
            // The purchase result arrives through the billing purchase listener, not here.
            selectedSkuDetails?.let { BillingIap.launchBillingFlow(this, it) }
        }
        iv_subscribe_back.setOnClickListener { finish() }
    }
}
