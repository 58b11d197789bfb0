/*
 * Preserves the generic List<UserBean> type so Gson can build UserBean elements.
 */
package sw.and.trackerlibrary

import com.google.gson.reflect.TypeToken

import sw.and.datalibrary.bean.UserBean

class NewFollowersTypeToken : TypeToken<List<UserBean>>()
