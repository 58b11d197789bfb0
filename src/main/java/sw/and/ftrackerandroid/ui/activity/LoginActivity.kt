package sw.and.ftrackerandroid.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import kotlinx.android.synthetic.main.activity_login.*

import sw.and.datalibrary.bean.LoginBean
import sw.and.datalibrary.bean.ServerLoginResponseBean
import sw.and.datalibrary.data.ins.LoginData
import sw.and.datalibrary.data.server.ServerLoginData
import sw.and.datalibrary.utils.CookieUtils
import sw.and.datalibrary.utils.MMKVUtils
import sw.and.ftrackerandroid.R

/**
 * The launcher: logs in to Instagram, then to the app's server, and goes on to MainActivity. A
 * saved session with a saved server login skips the form.
 */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The form is skipped only when both a session cookie and a saved server login exist. If
        // either is missing, the form shows.
        if (CookieUtils.hasCookie() && MMKVUtils.getServerLogin() != null) {
            startMain()
            // Returning here keeps the layout from being inflated for an activity that is
            // finishing.
            return
        }
        setContentView(R.layout.activity_login)
        tv_login_login.setOnClickListener {
            // The fields are sent exactly as typed, with no check for empty input.
            LoginData.requestLogin(et_login_username.text.toString(), et_login_password.text.toString(), loginDataCallBackListener)
        }
    }

    private val loginDataCallBackListener = object : LoginData.LoginDataCallBackListener {
        override fun onSuccessCallBack(loginBean: LoginBean) {
            val user = loginBean.logged_in_user
            // The server login needs the sessionid cookie and user.pk, so it can run only after
            // the Instagram login succeeds.
            ServerLoginData.requestServerLogin(user.profile_pic_url, CookieUtils.getAnyCookie(CookieUtils.SESSIONID),
                user.username, user.pk, object : ServerLoginData.ServerLoginDataCallBackListener {
                    override fun onSuccessCallBack(serverLoginResponseBean: ServerLoginResponseBean) {
                        startMain()
                    }

                    override fun onFailCallBack(avatarUrl: String, sessionToken: String, username: String, viUserId: Long) {
                        // Trying again with the login button repeats the Instagram login as well.
                        toast("Server login failed, please try again.")
                    }
                })
        }

        override fun onFailCallBack(loginBean: LoginBean) {
            toast(loginBean.message)
        }

        override fun onFailCallBack(message: String) {
            toast(message)
        }
    }

    private fun toast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    private fun startMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // finish removes this screen from the back stack, so Back in MainActivity does not return
        // here.
        finish()
    }
}
