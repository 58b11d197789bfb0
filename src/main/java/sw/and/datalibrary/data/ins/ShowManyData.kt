/*
 * Marks which followers are being followed back. getAllUserId first joins the followers' pk values
 * into one comma-separated string, and requestShowMany sends that string. When the reply arrives,
 * each follower whose pk appears in the returned status map with following set has its
 * is_following set to true. The passed-in UserBean objects are changed in place, and the same list
 * is then handed to the listener. Errors take the usual route: ErrorBean text for non-2xx replies,
 * and the throwable's message for transport failures.
 */
package sw.and.datalibrary.data.ins

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sw.and.datalibrary.api.InsRequest
import sw.and.datalibrary.bean.FriendshipStatusesBean
import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.utils.GsonUtils

object ShowManyData {
    fun requestShowMany(
        allUserId: String, followersList: List<UserBean>,
        showManyDataCallBackListener: ShowManyDataCallBackListener
    ) {
        InsRequest.requestShowMany(
            allUserId,
            object : Callback<FriendshipStatusesBean> {
                override fun onResponse(
                    call: Call<FriendshipStatusesBean?>,
                    response: Response<FriendshipStatusesBean?>
                ) {
                    if (response.isSuccessful) {

                        val friendshipStatusesBean = response.body()!!

                        // Each map key is compared with every follower, so the work is entries
                        // times followers; keys are matched as strings against pk.toString().
                        for ((key, value) in friendshipStatusesBean.friendship_statuses.entries) {
                            for (index in followersList.indices) {
                                if (followersList[index].pk.toString() == key) {
                                    // Only true is ever written, so a follower already marked true
                                    // stays true, and followers missing from the map keep their
                                    // earlier value.
                                    if (value.following) {
                                        followersList[index].is_following = true
                                    }
                                }
                            }
                        }

                        // The listener gets the very list the caller passed in, now updated, not a
                        // copy.
                        showManyDataCallBackListener.onSuccessCallBack(followersList)
                    } else {
                        val errorBean = GsonUtils.errorBean(response)
                        showManyDataCallBackListener.onFailCallBack(errorBean.message)
                    }
                }

                override fun onFailure(call: Call<FriendshipStatusesBean?>, t: Throwable) {
                    showManyDataCallBackListener.onFailCallBack(t.message.toString())
                }
            })
    }

    /**
     * For pks 11, 22 and 33 this builds "11,22,33"; a single follower gives just "11", with no
     * comma.
     */
    fun getAllUserId(followersList: List<UserBean>): String {
        val allUserId = StringBuilder()
        for (index in followersList.indices) {
            // The last element is appended without a comma, so the string never ends in a
            // separator.
            if (index == followersList.size - 1) {
                allUserId.append(followersList[index].pk)
            } else {
                allUserId.append(followersList[index].pk)
                allUserId.append(",")
            }
        }
        return allUserId.toString()
    }


    interface ShowManyDataCallBackListener {
        fun onSuccessCallBack(followersList: List<UserBean>)
        fun onFailCallBack(message: String)
    }

}
