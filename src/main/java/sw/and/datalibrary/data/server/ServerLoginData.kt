/*
 * Sends a login request through ServerRequest and maps the asynchronous Retrofit result onto a
 * two-method listener. Success needs both a successful HTTP status and a body whose code is 200;
 * only then is the response stored through MMKVUtils and passed to onSuccessCallBack. Every other
 * outcome, whether a non-200 body code, an unsuccessful HTTP status or a transport failure, hands
 * the four original request arguments back through onFailCallBack.
 */
package sw.and.datalibrary.data.server

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sw.and.datalibrary.api.ServerRequest
import sw.and.datalibrary.bean.ServerLoginResponseBean
import sw.and.datalibrary.utils.MMKVUtils

object ServerLoginData {
    fun requestServerLogin(avatarUrl:String, sessionToken:String, username:String, viUserId:Long, serverLoginDataCallBackListener: ServerLoginDataCallBackListener) {
        ServerRequest.requestServerLogin(
            avatarUrl, sessionToken, username, viUserId,object : Callback<ServerLoginResponseBean> {
                override fun onResponse(
                    call: Call<ServerLoginResponseBean>,
                    response: Response<ServerLoginResponseBean>
                ) {
                    if (response.isSuccessful){
                        val serverLoginResponseBean = response.body()!!
                        if (serverLoginResponseBean.code==200){
                            // The response is stored before the listener runs, so code reached
                            // from onSuccessCallBack already sees this login saved.
                            MMKVUtils.saveServerLogin(serverLoginResponseBean)
                            serverLoginDataCallBackListener.onSuccessCallBack(serverLoginResponseBean)
                        }else{
                            serverLoginDataCallBackListener.onFailCallBack(avatarUrl,
                                sessionToken, username, viUserId)
                        }
                    }else{
                        serverLoginDataCallBackListener.onFailCallBack(avatarUrl,
                            sessionToken, username, viUserId)
                    }
                }

                override fun onFailure(call: Call<ServerLoginResponseBean>, t: Throwable) {
                    // Concatenating with an empty string gives a non-null message even when
                    // t.message is null.
                    Log.e("serverlogin",""+t.message)
                    serverLoginDataCallBackListener.onFailCallBack(avatarUrl,
                        sessionToken, username, viUserId)
                }

            })
    }

    interface ServerLoginDataCallBackListener {
        fun onSuccessCallBack(serverLoginResponseBean: ServerLoginResponseBean)

        fun onFailCallBack(avatarUrl:String, sessionToken:String, username:String, viUserId:Long)
    }
}
