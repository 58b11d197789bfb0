/*
 * Performs a login through InsRequest. On success it copies the session cookies from the response
 * headers into the WebView CookieManager, so web content shares the login. HTTP error bodies are
 * decoded as LoginBean when they carry a message, so the caller sees the server's failure details.
 * Otherwise, and for transport failures, the listener gets a text message.
 */
package sw.and.datalibrary.data.ins

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.HttpUrl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sw.and.datalibrary.api.InsRequest
import sw.and.datalibrary.bean.LoginBean
import sw.and.datalibrary.utils.GsonUtils

object LoginData {
    /**
     * There are two failure overloads: one carries the parsed server response, the other plain
     * text when no usable response could be read.
     */
    interface LoginDataCallBackListener{
        fun onSuccessCallBack(loginBean: LoginBean)
        fun onFailCallBack(loginBean: LoginBean)
        fun onFailCallBack(message:String)
    }


    fun requestLogin(username:String,password:String,loginDataCallBackListener: LoginDataCallBackListener){
        InsRequest.requestLogin(username, password, object : Callback<LoginBean> {
            override fun onResponse(call: Call<LoginBean>, response: Response<LoginBean>) {
                if (response.isSuccessful){
                    val bean=response.body()
                    val cookieHeaders=response.headers()
                    // Set-Cookie headers are parsed relative to InsRequest.URL, and each cookie is
                    // stored for that same URL.
                    val cookies=Cookie.parseAll(HttpUrl.parse(InsRequest.URL),cookieHeaders)
                    for(c in cookies){
                        //保存cookie
                        CookieManager.getInstance().setCookie(InsRequest.URL,c.toString())
                    }
                    // flush writes the cookies to persistent storage, so the session is kept even
                    // if the process ends before the next automatic sync.
                    CookieManager.getInstance().flush()
                    loginDataCallBackListener.onSuccessCallBack(bean!!)
                }else{
                    // The error body is parsed as LoginBean so the caller can read the server's
                    // login failure details; a body that is not one reports the HTTP status.
                    val bean=runCatching { GsonUtils.gson.fromJson(response.errorBody()?.string(), LoginBean::class.java) }.getOrNull()
                    // runCatching turns an unreadable or non-JSON body into null; that case, and a
                    // parsed bean without a message, falls through to the status line, e.g. "400
                    // Bad Request".
                    if (bean?.message != null) loginDataCallBackListener.onFailCallBack(bean)
                    else loginDataCallBackListener.onFailCallBack("${response.code()} ${response.message()}")
                }
            }

            override fun onFailure(call: Call<LoginBean>, t: Throwable) {
                loginDataCallBackListener.onFailCallBack(t.message.toString())
            }
        })
    }


}
