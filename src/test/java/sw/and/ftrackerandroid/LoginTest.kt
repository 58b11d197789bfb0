/*
 * Checks login from LoginActivity. A correct password opens MainActivity, finishes the login
 * screen and stores the server login, so a second LoginActivity moves straight to MainActivity
 * during setup. A wrong password shows the server's message as a toast and leaves the form open. A
 * server login call with empty fields ends in the fail callback, and no server login is stored.
 */
package sw.and.ftrackerandroid

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import sw.and.datalibrary.bean.ServerLoginResponseBean
import sw.and.datalibrary.data.server.ServerLoginData
import sw.and.datalibrary.utils.MMKVUtils
import sw.and.ftrackerandroid.ui.activity.LoginActivity
import sw.and.ftrackerandroid.ui.activity.MainActivity

class LoginTest : AppTest() {
    @Test
    fun loginOpensMainAndASavedSessionSkipsTheForm() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertTrue(AppDriver.logIn(login, ins.username, ins.password) is MainActivity)
        // The login screen finishes itself once it has started MainActivity.
        assertTrue(login.isFinishing)
        assertEquals("support@example.com", MMKVUtils.getServerLogin()!!.appinfo!!.email)

        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // No form is filled here: the stored session alone makes setup start MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertTrue(again.isFinishing)
    }

    @Test
    fun failedLoginsSaveNothing() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // logIn returns null because a toast appeared and no activity was started.
        assertNull(AppDriver.logIn(login, ins.username, "wrong-pass"))
        assertEquals("The password you entered is incorrect.", ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)
        // The form keeps the typed username after the failure.
        assertTrue(texts(login).contains(ins.username))

        // The app's server answers another code when a field it needs is empty.
        var failed = false
        // Calls the app's server login directly with empty first and third arguments; only
        // onFailCallBack sets the flag, so a success would end in a timeout.
        ServerLoginData.requestServerLogin("", "session", "", ins.accountPk, object : ServerLoginData.ServerLoginDataCallBackListener {
            override fun onSuccessCallBack(serverLoginResponseBean: ServerLoginResponseBean) {}
            override fun onFailCallBack(avatarUrl: String, sessionToken: String, username: String, viUserId: Long) { failed = true }
        })
        waitUntil { failed }
        // After both failures, getServerLogin is still null.
        assertNull(MMKVUtils.getServerLogin())
    }
}
