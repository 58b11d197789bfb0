/*
 * Covers what a subscription changes: the plans and prices on the subscribe screen, the restore
 * row in settings, a locked tracker card and the ad banner. Each test starts unpaid. subscribed()
 * followed by a purchase query or a restore is what makes isVip() true, and every check that
 * depends on it waits for that first. Buying from the subscribe screen never grants anything,
 * because BillingClient.launchBillingFlow answers ITEM_UNAVAILABLE at once.
 */
package sw.and.ftrackerandroid

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import sw.and.datalibrary.iap.BillingIap
import sw.and.ftrackerandroid.adapter.SubscribeBuyAdapter
import sw.and.ftrackerandroid.ui.activity.FollowersTrackerActivity
import sw.and.ftrackerandroid.ui.activity.MainActivity
import sw.and.ftrackerandroid.ui.activity.SubscribeActivity

class SubscribeTest : AppTest() {
    /**
     * Resetting first clears earlier toasts, so the wait ends only on the toast this click
     * produces, and that toast's text is returned.
     */
    private fun restore(main: MainActivity): String {
        ShadowToast.reset()
        main.findViewById<View>(R.id.rl_settings_restore).performClick()
        waitUntil { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Asks BillingIap to query subscription purchases right away, then waits until the app treats
     * the account as VIP.
     */
    private fun becomeVip() {
        subscribed()
        BillingIap.querySubsPurchasesJava()
        waitUntil { isVip() }
    }

    @Test
    fun plansShowBuyingUnpaidDoesNothingAndRestoreNeedsAPurchase() {
        val main = home()
        val subscribe = tapToOpen<SubscribeActivity>(main, R.id.tv_tracker_getvip)
        val rv = subscribe.findViewById<RecyclerView>(R.id.rv_subscribe)
        val plans = rv.adapter as SubscribeBuyAdapter
        assertEquals(listOf("standin.week", "standin.month", "standin.year"), plans.iapList.map { it.productId })
        // Each price, and crossed out the price before the plan's discount.
        val rows = plans.iapList.indices.map { i ->
            rv.scrollToPosition(i)
            waitUntil { rv.findViewHolderForAdapterPosition(i) != null }
            AppDriver.texts(rv.findViewHolderForAdapterPosition(i)!!.itemView)
        }
        // Each row reads duration, price and the crossed-out price; for example, the year plan
        // costs $39.99 against $79.98.
        assertEquals(listOf(listOf("1 Week", "$2.99", "$3.32"), listOf("1 Month", "$7.99", "$9.99"), listOf("1 Year", "$39.99", "$79.98")), rows)
        subscribe.findViewById<View>(R.id.tv_subscribe_buy).performClick()
        // An always-true condition only lets pending looper work run, so any result of the buy
        // click has been handled before the check.
        waitUntil { true }
        // The flow ends with ITEM_UNAVAILABLE, so the account must stay unpaid and the subscribe
        // screen must stay open.
        assertFalse(isVip() || subscribe.isFinishing)

        main.findViewById<BottomNavigationView>(R.id.bnv_main).selectedItemId = R.id.item_menu_settings
        waitUntil { main.findViewById<View>(R.id.rl_settings_restore) != null }
        // Restoring with no purchase set reports failure and leaves the account unpaid; after
        // subscribed(), the same tap reports success and grants VIP.
        assertEquals("Restore Fail", restore(main))
        assertFalse(isVip())
        subscribed()
        assertEquals("Restore Success", restore(main))
        assertTrue(isVip())
    }

    @Test
    fun aLockedCardOpensSubscribeUntilSubscribed() {
        val main = home()
        // The card's intent is compared by class name: SubscribeActivity while unpaid,
        // FollowersTrackerActivity once VIP.
        assertEquals(SubscribeActivity::class.java.name, tap(main, R.id.cv_tracker_followers).component!!.className)
        becomeVip()
        assertEquals(FollowersTrackerActivity::class.java.name, tap(main, R.id.cv_tracker_followers).component!!.className)
    }

    @Test
    fun theBannerShowsUnpaidOffersSubscribingAndGoesForVip() {
        val main = home()
        val ads = main.findViewById<FrameLayout>(R.id.fl_main_ads)
        assertEquals(View.VISIBLE, ads.visibility)
        assertTrue(ads.getChildAt(0) is AdView)
        assertEquals(SubscribeActivity::class.java.name, tap(main, R.id.tv_main_closead).component!!.className)

        becomeVip()
        // The banner is checked after a pause and a resume, as when the user comes back from
        // another screen; after that the frame must be GONE.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(main); callActivityOnResume(main) }
        assertEquals(View.GONE, ads.visibility)
    }
}
