/*
 * Collects the users who liked each post in a list, plus their total count, and calls the listener
 * once every post's request has succeeded. requestLikersTracker resets the shared results and
 * records in mSize how many posts to wait for. On a background thread it then issues one likers
 * request per post, one second apart. Each successful response adds its users and user_count and
 * reports its running success count to requestCallBackListener, which passes the results on only
 * when that count equals mSize.
 */
package sw.and.datalibrary.data.ins

import android.os.SystemClock
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sw.and.datalibrary.api.InsRequest
import sw.and.datalibrary.bean.FollowBean
import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.utils.GsonUtils

object LikersData {

    /**
     * Number of successful responses a run must see before it reports; set from the post count.
     */
    var mSize=0
    /**
     * Sum of user_count across the run's successful responses.
     */
    var likersCount=0
    interface RequestCallBackListener{
        fun onRequestSuccessCallBack(size: Int, likersDataCallBackListener: LikersDataCallBackListener)
    }
    interface LikersDataCallBackListener{
        fun onSuccessCallBack(likersList:List<UserBean>,likersCount:Int)
        fun onFailCallBack(message:String)
    }

    val likersList= mutableListOf<UserBean>()
    //所有请求都成功后回调结果
    val requestCallBackListener=object : RequestCallBackListener{
        override fun onRequestSuccessCallBack(size: Int, likersDataCallBackListener: LikersDataCallBackListener) {
            // Example: with 3 posts, the calls with 1 and 2 are ignored and the third success
            // delivers the list and count.
            if (size==mSize){
                likersDataCallBackListener.onSuccessCallBack(likersList,likersCount)
            }
        }
    }


    fun requestLikersTracker(detailsList: List<ItemBean>,likersDataCallBackListener: LikersDataCallBackListener){
        //清空上一个搜索的缓存
        likersList.clear()
        likersCount=0

        //设置大小
        mSize=detailsList.size
        //请求成功的次数
        var i=0
        // With no posts there is nothing to wait for, so the empty result is reported at once.
        if (mSize==0) requestCallBackListener.onRequestSuccessCallBack(i,likersDataCallBackListener)
        // The loop runs on a new thread so the one-second waits between requests do not block the
        // caller.
        Thread {
            for (bean in detailsList){
                //每次请求前等待一秒
                SystemClock.sleep(1000)
                InsRequest.requestLikers(bean.id,object : Callback<FollowBean>{
                    override fun onResponse(call: Call<FollowBean>, response: Response<FollowBean>) {
                        if (response.isSuccessful){
                            val bean=response.body()
                            //请求成功就添加
                            likersList.addAll(bean?.users!!)
                            likersCount+=bean.user_count
                            // Pre-increment sends the count including this response, so the
                            // mSize-th success is the one that completes the run.
                            requestCallBackListener.onRequestSuccessCallBack(++i,likersDataCallBackListener)
                        }else{
                            val bean= GsonUtils.errorBean(response)
                            // A failure leaves the success count below mSize, so this run's
                            // completion callback is not sent and the listener gets the error
                            // instead.
                            likersDataCallBackListener.onFailCallBack(bean.message)
                        }
                    }

                    override fun onFailure(call: Call<FollowBean>, t: Throwable) {
                        likersDataCallBackListener.onFailCallBack(t.message.toString())
                    }
                })
            }
        }.start()
    }

}
