/*
 * Loads the story items of one user through InsRequest.requestStory and passes them to a listener
 * as a mutable list. A 2xx reply whose reel is null still counts as success and produces an empty
 * list. Callers therefore see "no stories" rather than an error. Non-2xx replies become ErrorBean
 * text, and transport failures pass on the throwable's message.
 */
package sw.and.datalibrary.data.ins

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sw.and.datalibrary.api.InsRequest
import sw.and.datalibrary.bean.ErrorBean
import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.bean.StoryBean
import sw.and.datalibrary.utils.GsonUtils

object StoryData {
    val storyList = mutableListOf<ItemBean>()
    fun requestStory(userId: String, storyDataCallBackListener: StoryDataCallBackListener) {
        InsRequest.requestStory(userId, object : Callback<StoryBean?> {
            override fun onResponse(
                call: Call<StoryBean?>,
                response: Response<StoryBean?>
            ) {
                if (response.isSuccessful) {
                    // This assumes a 2xx reply always has a body; a null body makes !! throw
                    // before the listener is called.
                    val storyBean = response.body()!!
                    if (storyBean.reel == null) {
                        // A new empty list is built on every call, so the listener may add to it
                        // freely.
                        storyDataCallBackListener.onSuccessCallBack(mutableListOf())
                    } else {
                        // The cast does not copy, so the listener receives the bean's own items
                        // list, and any change it makes affects that list.
                        storyDataCallBackListener.onSuccessCallBack(storyBean.reel!!.items as MutableList<ItemBean>)
                    }
                } else {
                    // Non-2xx responses are parsed as ErrorBean; a missing error body reports
                    // the HTTP status instead.
                    val errorBean = GsonUtils.errorBean(response)
                    storyDataCallBackListener.onFailCallBack(errorBean.message)
                }
            }

            override fun onFailure(call: Call<StoryBean?>, t: Throwable) {
                storyDataCallBackListener.onFailCallBack(t.message.toString())

            }
        })
    }

    interface StoryDataCallBackListener {
        fun onSuccessCallBack(storyList: MutableList<ItemBean>)
        fun onFailCallBack(message: String)
    }

}
