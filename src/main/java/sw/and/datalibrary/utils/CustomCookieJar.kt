/*
 * Connects OkHttp's cookie handling to the WebView CookieManager, so HTTP requests and the WebView
 * share one cookie store: response cookies are written into it, and request cookies are read back
 * from it.
 */
package sw.and.datalibrary.utils

import android.webkit.CookieManager
import java.util.Collections
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

object CustomCookieJar : CookieJar {
    val cookieManager: CookieManager = CookieManager.getInstance()

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookies.forEach { cookie -> cookieManager.setCookie(url.toString(), cookie.toString()) }
        cookieManager.flush()
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val cookies = cookieManager.getCookie(url.toString())
        // getCookie returns one "a=b; c=d" string, so it is split on ";" and mapNotNull drops any
        // piece that Cookie.parse rejects.
        return if (cookies.isNullOrEmpty())
            Collections.emptyList()
        else
            cookies.split(";").mapNotNull { Cookie.parse(url, it) }
    }
}
