/*
 * Anonymous-free TypeToken subclass giving Gson the full List<UserBean> type for parsing.
 */
package sw.and.trackerlibrary

import com.google.gson.reflect.TypeToken

import sw.and.datalibrary.bean.UserBean

class LostFollowersTypeToken : TypeToken<List<UserBean>>()
