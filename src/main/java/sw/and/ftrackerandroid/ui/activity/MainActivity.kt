/*
 * Hosts the main screen: a bottom navigation bar switches between a tracker fragment and a
 * settings fragment in one container, and a banner ad sits with a close button that hides it for
 * VIP users or opens the subscription screen otherwise. onCreate reads the stored server login and
 * builds the ad before wiring up the fragments and clicks. Each onResume refreshes subscription
 * purchases and reports every listed one to the server under the stored user id and session
 * cookie. It also shows or hides the ad area by VIP status.
 */
package sw.and.ftrackerandroid.ui.activity

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.Toast
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import kotlinx.android.synthetic.main.activity_main.*
import sw.and.datalibrary.bean.ServerLoginResponseBean
import sw.and.datalibrary.data.server.ServerPurchaseData
import sw.and.datalibrary.iap.BillingIap
import sw.and.datalibrary.iap.BillingManager
import sw.and.datalibrary.utils.CookieUtils
import sw.and.datalibrary.utils.MMKVUtils
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.ui.fragment.SettingsFragment
import sw.and.ftrackerandroid.ui.fragment.TrackerFragment
import sw.and.ftrackerandroid.utils.SystemUiUtils

class MainActivity : AppCompatActivity(), View.OnClickListener {
    var trackerFragment: TrackerFragment? = null
    var settingsFragment: SettingsFragment? = null
    /**
     * Created in loadBannerAd during onCreate; onDestroy calls destroy on it, so it relies on that
     * having run first.
     */
    lateinit var adView: AdView
    var serverLoginResponseBean: ServerLoginResponseBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        SystemUiUtils.setFitSystemWindow(this, false)
        SystemUiUtils.setStatusBarFullTransparent(window, false)
        initViews()
        initData()
        initEvents()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes subscription purchases before the list is read on the next line.
        BillingIap.querySubsPurchasesJava()
        val purchaseList = BillingManager.getSubsPurchaseList()
        // Report pending subscription purchases to the server for the logged-in user
        if (serverLoginResponseBean != null && serverLoginResponseBean?.userInfo != null && serverLoginResponseBean!!.userInfo!!.userid != null) {
            for (purchase in purchaseList) {
                // An entry is removed from the list only on success here; a failure or duplicate
                // leaves it in place, so it is sent again on a later resume.
                ServerPurchaseData.requestServerPurchase(serverLoginResponseBean!!.userInfo!!.userid!!, purchase, 1, CookieUtils.getAnyCookie(CookieUtils.SESSIONID), object : ServerPurchaseData.ServerPurchaseDataCallBackListener {
                    override fun onSuccessCallBack(purchase: Purchase) {
                        BillingManager.removeSubsPurchaseList(purchase)
                    }

                    override fun onFailCallBack(purchase: Purchase) {}
                    override fun onDuplicateCallBack() {
                        Toast.makeText(this@MainActivity, "You have already received the reward.", Toast.LENGTH_LONG).show()
                    }
                })
            }
        }
        // Checked on every resume, so a subscription bought in SubscribeActivity hides the ads
        // once the user comes back.
        if (BillingManager.isVip()) {
            fl_main_ads!!.visibility = View.GONE
        } else {
            fl_main_ads!!.visibility = View.VISIBLE
        }
    }

    fun initData() {
        serverLoginResponseBean = MMKVUtils.getServerLogin()
        loadBannerAd()
    }

    fun initEvents() {
        tv_main_closead!!.setOnClickListener(this)
        // A recreated activity gets its fragments back from the saved state, shown or hidden as
        // they were.
        trackerFragment = supportFragmentManager.fragments.filterIsInstance<TrackerFragment>().firstOrNull()
        settingsFragment = supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().firstOrNull()
        val supportFragmentManager = supportFragmentManager
        val transaction = supportFragmentManager.beginTransaction()
        // Only a fresh start adds the tracker fragment, in its own transaction; a restored one is
        // kept as it was.
        if (trackerFragment == null) {
            trackerFragment = TrackerFragment()
            transaction.add(R.id.fl_main, trackerFragment!!).commit()
        }
        // Each selection hides both fragments, then shows or lazily adds the chosen one, so only
        // that one is left visible; returning true marks the item as selected.
        bnv_main!!.setOnNavigationItemSelectedListener { item ->
            val supportFragmentManager = supportFragmentManager
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            when (item.itemId) {
                R.id.item_menu_settings -> if (settingsFragment == null) {
                    settingsFragment = SettingsFragment()
                    transaction.add(R.id.fl_main, settingsFragment!!)
                } else {
                    transaction.show(settingsFragment!!)
                }
                R.id.item_menu_tracker -> if (trackerFragment == null) {
                    trackerFragment = TrackerFragment()
                    transaction.add(R.id.fl_main, trackerFragment!!)
                } else {
                    transaction.show(trackerFragment!!)
                }
            }
            transaction.commit()
            true
        }
    }

    override fun onDestroy() {
        adView.destroy()
        super.onDestroy()
    }

    fun initViews() {}
    fun loadBannerAd() {
        fl_main_ads!!.visibility = View.VISIBLE
        adView = AdView(this)
        adView.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        fl_main_ads!!.removeView(adView)
        // Inserted as the first child, ahead of the container's existing children.
        fl_main_ads!!.addView(adView, 0)
        // During onCreate the container has not been laid out yet, so its width is usually 0 and
        // adSize falls back to the screen width.
        adView.setAdSize(adSize)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        tv_main_closead!!.visibility = View.VISIBLE
    }

    fun hideFragment(fragmentTransaction: FragmentTransaction) {
        if (trackerFragment != null) fragmentTransaction.hide(trackerFragment!!)
        if (settingsFragment != null) fragmentTransaction.hide(settingsFragment!!)
    }

    /**
     * Adaptive banner width in dp is the container width, or the screen width if that is 0,
     * divided by density. For example, 1080 px at density 2.75 gives 392.7, which truncates to
     * 392.
     */
    val adSize: AdSize
        get() {
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            var adWidthPixels = fl_main_ads.width.toFloat()
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }
            val adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }

    /**
     * Only the close-ad button is routed here; other views reach this method only if they also
     * register this listener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // VIP users just hide the ad area, while everyone else is sent to the subscription
            // screen instead of dismissing the ad.
            R.id.tv_main_closead -> if (BillingManager.isVip()) {
                fl_main_ads!!.visibility = View.GONE
            } else {
                startActivity(Intent(this, SubscribeActivity::class.java))
            }
        }
    }
}
