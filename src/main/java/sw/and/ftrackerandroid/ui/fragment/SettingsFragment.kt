/*
 * Settings screen that loads the stored login response when its view is created and sends each
 * settings row's clicks to one onClick handler, which picks an action by view id. Signing out
 * clears cookies and opens the login screen. The whitelist row opens the whitelist for VIP users
 * and the subscribe screen for everyone else. Three rows open a web view titled from string
 * resources, with a URL from the login response's appinfo. Restore starts a purchase restore, and
 * contact us opens a mail app.
 */
package sw.and.ftrackerandroid.ui.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.fragment.app.Fragment

import sw.and.datalibrary.bean.ServerLoginResponseBean
import sw.and.datalibrary.iap.BillingIap
import sw.and.datalibrary.iap.BillingManager
import sw.and.datalibrary.utils.CookieUtils
import sw.and.datalibrary.utils.MMKVUtils
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.ui.activity.CommonWebViewActivity
import sw.and.ftrackerandroid.ui.activity.LoginActivity
import sw.and.ftrackerandroid.ui.activity.SubscribeActivity
import sw.and.ftrackerandroid.ui.activity.WhiteListActivity
import sw.and.ftrackerandroid.utils.SystemUiUtils

/**
 * Settings
 */
class SettingsFragment : Fragment(), View.OnClickListener {

    /**
     * Filled by initData from MMKV storage and may stay null, so every read in onClick goes
     * through safe calls with a fallback value.
     */
    private var serverLoginResponseBean: ServerLoginResponseBean? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    fun getServerLoginResponseBean(): ServerLoginResponseBean? {
        return serverLoginResponseBean
    }

    fun setServerLoginResponseBean(value: ServerLoginResponseBean?) {
        serverLoginResponseBean = value
    }


    /**
     * The status view goes into ll_setting_content before the rows are wired, and initData runs
     * before initEvents, so the bean is in place before any click can read it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SystemUiUtils.addStatusView(
            requireActivity(),
            view.findViewById<LinearLayout>(R.id.ll_setting_content),
            R.color.transparent)
        initViews()
        initData()
        initEvents()

    }

    fun initViews() {


    }

    fun initData() {
        // Overwrites any value given through setServerLoginResponseBean, because onViewCreated
        // calls this after the fragment is attached.
        serverLoginResponseBean = MMKVUtils.getServerLogin()

    }

    fun initEvents() {

        // The fragment is the one listener for all seven rows, so onClick must handle each of
        // these ids.
        view!!.findViewById<RelativeLayout>(R.id.rl_settings_signout).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl_settings_whitelist).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl_settings_aboutsubscription)
            .setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl_settings_restore).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl_settings_private).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl_settings_termsofuse).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl_settings_contactus).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The cookies are cleared before login opens, and finishing the host activity takes it
            // off the back stack, so Back does not return to settings.
            R.id.rl_settings_signout -> {
                CookieUtils.clearCookie()
                startActivity(Intent(requireActivity(), LoginActivity::class.java))
                requireActivity().finish()
            }
            R.id.rl_settings_whitelist -> {
                // The VIP state is read at click time, so a purchase made since the screen opened
                // takes effect on the next click.
                if (BillingManager.isVip()) {
                    startActivity(Intent(requireActivity(), WhiteListActivity::class.java))
                } else {
                    startActivity(Intent(requireActivity(), SubscribeActivity::class.java))
                }
            }
            R.id.rl_settings_aboutsubscription -> {

                // If the bean, its appinfo or the field is missing, an empty string is sent as the
                // url extra. CommonWebViewActivity reads the title and url extras by these key
                // names.
                val aboutUrl = serverLoginResponseBean?.appinfo?.aboutsubs ?: ""
                val intent = Intent(requireActivity(), CommonWebViewActivity::class.java)
                intent.putExtra("title", requireActivity().resources.getString(R.string.about_subscription))
                intent.putExtra("url", aboutUrl)
                startActivity(intent)

            }
            R.id.rl_settings_restore -> {

                // Hands the work to BillingIap with the host activity. Nothing here waits for or
                // shows its result.
                BillingIap.restorePurchasesJava(requireActivity())

            }

            R.id.rl_settings_private -> {
                // Same title and url extra pattern as the about-subscription row, falling back to
                // an empty URL.
                val url = serverLoginResponseBean?.appinfo?.privacy ?: ""
                val intent = Intent(requireActivity(), CommonWebViewActivity::class.java)
                intent.putExtra("title", requireActivity().resources.getString(R.string.private_policy))
                intent.putExtra("url", url)
                startActivity(intent)

            }

            R.id.rl_settings_termsofuse -> {

                // Terms of use follow the same pattern, with the tos field as the URL.
                val tos = serverLoginResponseBean?.appinfo?.tos ?: ""
                val intent = Intent(requireActivity(), CommonWebViewActivity::class.java)
                intent.putExtra("title", requireActivity().resources.getString(R.string.terms_of_use))
                intent.putExtra("url", tos)
                startActivity(intent)
            }

            R.id.rl_settings_contactus -> {
                // The user id comes from the cookie store, not the login response. The user name
                // falls back to "?" and the address falls back to empty.
                val userId = CookieUtils.getAnyCookie(CookieUtils.USER_ID)
                val userName = serverLoginResponseBean?.userInfo?.username ?: "?"
                val email = serverLoginResponseBean?.appinfo?.email ?: ""

                // ACTION_SENDTO with a mailto uri targets only mail apps; with none installed
                // a toast tells so.
                val emailIntent = Intent(Intent.ACTION_SENDTO)
                // The user name is encoded, so reserved characters in it stay in the subject.
                emailIntent.data = Uri.parse(
                    "mailto:"
                            + email
                            + "?subject=Ftracker an feedback uid:"
                            + userId
                            + " un:"
                            + Uri.encode(userName)
                )
                try {
                    startActivity(emailIntent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(requireActivity(), "No mail app to write to $email", Toast.LENGTH_LONG).show()
                }
            }

        }
    }


}
