/*
 * Subclassing TypeToken keeps the List<UserBean> element type visible to Gson at runtime.
 */
package sw.and.trackerlibrary

import com.google.gson.reflect.TypeToken

import sw.and.datalibrary.bean.UserBean

class DeletedMeUsersTypeToken : TypeToken<List<UserBean>>()
