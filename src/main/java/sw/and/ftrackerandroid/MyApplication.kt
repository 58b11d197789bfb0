/*
 * Runs process-wide setup once when the app starts. It sets up local key-value storage and a
 * stored identifier, the two request clients, the data and tracker libraries, mobile ads and
 * in-app billing, then picks the default pull-to-refresh header and footer.
 */
package sw.and.ftrackerandroid

import android.app.Application
import com.google.android.gms.ads.MobileAds
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.footer.LoadingView
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout
import com.tencent.mmkv.MMKV
import sw.and.datalibrary.DataLibrary
import sw.and.datalibrary.api.InsRequest
import sw.and.datalibrary.api.ServerRequest
import sw.and.datalibrary.iap.BillingIap
import sw.and.datalibrary.utils.MMKVUtils
import sw.and.trackerlibrary.TrackerLibrary

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // MMKV must be initialized before any MMKV instance is opened, so this call stays first.
        MMKV.initialize(this)
        MMKVUtils.initUUID()
        InsRequest.init(false)
        ServerRequest.init(false, "ftrackerandroid")
        DataLibrary.init(this)
        TrackerLibrary.init(this)
        MobileAds.initialize(this) { }
        BillingIap.init(this)
        // Passed by class name, these apply to every refresh layout that sets no header or footer
        // of its own.
        TwinklingRefreshLayout.setDefaultHeader(ProgressLayout::class.java.name)
        TwinklingRefreshLayout.setDefaultFooter(LoadingView::class.java.name)
    }
}
