/*
 * Drives the settings tab of the home screen: it switches the bottom navigation to settings and
 * taps each row, checking the intent or screen that row starts. The web pages are compared by
 * title and by URL relative to StandIns.appServer. The contact row is checked first by its SENDTO
 * intent and then, once no activity can handle that intent, by a toast. Sign-out comes last
 * because it finishes the home screen and clears the session cookie.
 */
package sw.and.ftrackerandroid

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandIns
import sw.and.datalibrary.utils.CookieUtils
import sw.and.ftrackerandroid.ui.activity.CommonWebViewActivity
import sw.and.ftrackerandroid.ui.activity.LoginActivity

class SettingsTest : AppTest() {
    @Test
    fun settingsOpenTheServersPagesMailUsAndSignOut() {
        val main = home()
        // Setting the selected item swaps in the settings page, and its rows exist only once that
        // page is attached, so the next line waits for one of them.
        main.findViewById<BottomNavigationView>(R.id.bnv_main).selectedItemId = R.id.item_menu_settings
        waitUntil { main.findViewById<android.view.View>(R.id.rl_settings_aboutsubscription) != null }
        val server = StandIns.appServer.url
        // Only this page is opened as a real activity, so its title view and WebView can be read;
        // the other two pages are checked through their intent extras alone.
        val about = tapToOpen<CommonWebViewActivity>(main, R.id.rl_settings_aboutsubscription)
        assertEquals("About subscription", about.findViewById<TextView>(R.id.tv_commonwebview_title).text.toString())
        assertEquals("${server}aboutsubs", shadowOf(about.findViewById<WebView>(R.id.wv_commonwebview)).lastLoadedUrl)
        for ((id, page) in listOf(R.id.rl_settings_private to "Privacy policy privacy", R.id.rl_settings_termsofuse to "Terms of use tos")) {
            val intent = tap(main, id)
            // Example: a url extra of server + "privacy" loses the server prefix and is joined to
            // the title, giving "Privacy policy privacy". A missing url extra throws at the !! and
            // fails the test.
            assertEquals(page, intent.getStringExtra("title") + " " + intent.getStringExtra("url")!!.removePrefix(server))
        }

        val mail = tap(main, R.id.rl_settings_contactus)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:support@example.com?subject=Ftracker an feedback uid:${ins.accountPk} un:${ins.username}", mail.dataString)
        // With checkActivities on, the shadow package manager starts only intents that an activity
        // resolves, so the same tap now fails to find a mail handler and the app reports it by
        // toast.
        shadowOf(main.application).checkActivities(true) // a device with no mail app
        main.findViewById<View>(R.id.rl_settings_contactus).performClick()
        assertEquals("No mail app to write to support@example.com", ShadowToast.getTextOfLatestToast())

        // The cookie must exist beforehand, so the empty SESSIONID read after the tap proves that
        // signing out removed it.
        assertTrue(CookieUtils.hasCookie())
        // tap returns the intent the row started, and open builds LoginActivity from that intent.
        val login = open<LoginActivity>(tap(main, R.id.rl_settings_signout))
        assertTrue(main.isFinishing)
        assertEquals("", CookieUtils.getAnyCookie(CookieUtils.SESSIONID))
        assertFalse(login.isFinishing)
    }
}
