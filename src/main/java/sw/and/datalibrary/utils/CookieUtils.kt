package sw.and.datalibrary.utils

import android.webkit.CookieManager
import sw.and.datalibrary.api.InsRequest

object CookieUtils {
    val USER_ID = "ds_user_id"
    val SESSIONID = "sessionid"

    /**
     * Gets the value of any cookie.
     * 获取任意cookie的值
     *
     * @param [cookieName] cookie's key/name
     * @return [String] cookie's value
     */
    fun getAnyCookie(cookieName: String): String {
        val cookieManager = CookieManager.getInstance()
        // CookieManager returns "a=1; b=2" or null; null yields "".
        cookieManager.getCookie(InsRequest.URL)?.let { cookies ->
            val cookiesArr: Array<String> = cookies.split(";").toTypedArray()
            for (i in cookiesArr.indices) {
                // Substring match: the first entry whose text contains the name anywhere wins.
                if (cookiesArr[i].contains(cookieName)) {
                    // Everything after the first "=" is the value, so values containing "=" stay
                    // whole.
                    return cookiesArr[i].substring(cookiesArr[i].indexOf("=") + 1)
                }
            }
        }
        return ""
    }

    /**
     * Clear all the cookies in this app's WebView
     * 清除此app webView的所有cookie
     */
    fun clearCookie() {
        val cookieManager: CookieManager = CookieManager.getInstance()
        // flush writes the cleared store to disk so it does not come back after a restart.
        cookieManager.removeAllCookie()
        cookieManager.flush()
    }

    /**
     * Does my app have cookies?
     * 判断本app是否存在cookie
     *
     * @return [Boolean] whether there is a cookie
     */
    fun hasCookie(): Boolean {
        val cookieManager = CookieManager.getInstance()
        val cookies = cookieManager.getCookie(InsRequest.URL)
        // A session counts only when both the session id and the user id cookies are present.
        return !(cookies.isNullOrEmpty()
                || !cookies.contains(SESSIONID)
                || !cookies.contains(USER_ID))
    }
}
