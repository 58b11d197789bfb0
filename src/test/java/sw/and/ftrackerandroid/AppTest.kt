package sw.and.ftrackerandroid

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandIns
import sw.and.datalibrary.iap.BillingManager
import sw.and.ftrackerandroid.dialog.CleanBottomDialog
import sw.and.ftrackerandroid.ui.activity.LoginActivity
import sw.and.ftrackerandroid.ui.activity.MainActivity
import sw.and.ftrackerandroid.ui.fragment.TrackerFragment

/** The app against the stand-in servers, each test from the sample data, unpaid. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        @BeforeClass @JvmStatic fun servers() {
            // Runs once per class, so all tests in a class share the same servers.
            StandIns.start()
        }
    }

    val ins get() = StandIns.ins

    @Before fun sampleData() {
        // Resetting before every test starts each one from the sample data, and no purchases means
        // the user is not VIP.
        StandIns.reset()
        BillingClient.setPurchases(emptyList())
    }

    /**
     * Uses the driver's default 60-second limit.
     */
    fun waitUntil(done: () -> Boolean) = AppDriver.waitUntil(done = done)

    fun texts(activity: Activity) = AppDriver.texts(activity)

    /** Logs in with the sample account and waits for the home screen's first refresh. */
    fun home(): MainActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // A failed login returns null, so this cast throws and the test stops here.
        val main = AppDriver.logIn(login, ins.username, ins.password) as MainActivity
        // Login starts a tracker refresh; waiting for it to end means the home screen's data is
        // loaded.
        waitUntil { !tracker(main).isRefreshing }
        return main
    }

    /**
     * Throws if no TrackerFragment is attached.
     */
    fun tracker(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<TrackerFragment>().first()

    /** Taps [id] in [activity] and opens the activity that the tap started. */
    fun <T : Activity> tapToOpen(activity: Activity, id: Int): T = open(tap(activity, id))

    /** Taps [id] and returns the intent that the tap started. */
    fun tap(activity: Activity, id: Int): Intent {
        activity.findViewById<View>(id).performClick()
        // Peeking does not consume the intent; the next line takes it, so each tap's intent is
        // read once.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().visible().get()

    /** A subscription bought in the store; the app makes the user VIP when it next asks the store. */
    fun subscribed() {
        // Only the store's purchase list changes here; isVip turns true only after the app queries
        // the store again.
        BillingClient.setPurchases(listOf(Purchase("""{"orderId":"GPA.0000-0000","productId":"standin.month","productIds":["standin.month"],
            "purchaseToken":"token-1","purchaseState":0,"autoRenewing":true,"acknowledged":true,"packageName":"sw.and.ftrackerandroid"}""", "sig")))
    }

    fun isVip() = BillingManager.isVip()

    /**
     * Throws if no fragment is visible.
     */
    fun FragmentActivity.fragmentView() = supportFragmentManager.fragments.first { it.isVisible }.requireView()

    /** Lays out [rv] so that its rows are bound; returns the row views in adapter order. */
    fun boundRows(rv: RecyclerView): List<View> {
        // An exact 1080 by 4000 layout binds the rows that fit. Rows outside it have no holder and
        // are dropped, so the result can be shorter than itemCount.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return (0 until rv.adapter!!.itemCount).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView }
    }

    /** Taps [opener] in [activity], then row [row] (1 to 5) of the bottom menu it shows; returns that row's label. */
    fun bottomMenu(activity: Activity, dialog: CleanBottomDialog, opener: Int, row: Int): String {
        activity.findViewById<View>(opener).performClick()
        // Rows 1 to 5 map to these ids by position; a row outside that range makes ids[row - 1]
        // throw.
        val ids = listOf(R.id.tv_dialog_clean_bottom_action1, R.id.tv_dialog_clean_bottom_action2, R.id.tv_dialog_clean_bottom_action3,
            R.id.tv_dialog_clean_bottom_action4, R.id.tv_dialog_clean_bottom_action5)
        val label = dialog.findViewById<TextView>(ids[row - 1])
        label.performClick()
        return label.text.toString()
    }
}
