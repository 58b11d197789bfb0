/*
 * Fetches the story tray through InsRequest and hands the tray list to the listener. When the
 * request fails, the listener gets either the message from the parsed error body or the
 * throwable's text.
 */
package sw.and.datalibrary.data.ins

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sw.and.datalibrary.api.InsRequest
import sw.and.datalibrary.bean.ErrorBean
import sw.and.datalibrary.bean.ReelsTrayBean
import sw.and.datalibrary.bean.Tray
import sw.and.datalibrary.utils.GsonUtils

object ReelsTrayData {

    interface ReelsTrayDataCallBackListener{
        fun onSuccessCallBack(trayList:List<Tray>)
        fun onFailCallBack(message:String)
    }

    fun requestReelsTray(reelsTrayDataCallBackListener: ReelsTrayDataCallBackListener){
        InsRequest.requestReelsTray(object : Callback<ReelsTrayBean>{
            override fun onResponse(call: Call<ReelsTrayBean>, response: Response<ReelsTrayBean>) {
                if (response.isSuccessful){
                    val bean=response.body()
                    // Only the tray field is passed on; the rest of the response is not used.
                    reelsTrayDataCallBackListener.onSuccessCallBack(bean!!.tray as MutableList<Tray>)
                }else{
                    val bean=GsonUtils.errorBean(response)
                    reelsTrayDataCallBackListener.onFailCallBack(bean.message)
                }
            }

            override fun onFailure(call: Call<ReelsTrayBean>, t: Throwable) {
                // This uses the throwable's message, so the caller receives the text "null" when
                // the exception carries none.
                reelsTrayDataCallBackListener.onFailCallBack(t.message.toString())
            }
        })
    }


}
