/*
 * Lists the current user's whitelisted users in a three-column grid and lets several be removed at
 * once. The list is read from MMKVUtils under the USER_ID cookie. The adapter reports the number
 * of selected entries through a callback that shows or hides the counter and the remove button.
 * The remove click then deletes the selected entries from both the shown list and storage.
 */
package sw.and.ftrackerandroid.ui.activity

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import kotlinx.android.synthetic.main.activity_white_list.*

import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.utils.CookieUtils
import sw.and.datalibrary.utils.MMKVUtils
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.adapter.WhitelistAdapter

class WhiteListActivity : AppCompatActivity(),View.OnClickListener {

    var whiteList: MutableList<UserBean> = ArrayList()
    lateinit var whitelistAdapter:WhitelistAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_white_list)
        initViews()
        initData()
        initEvents()
    }

    fun initViews(){
        rv_whitelist.layoutManager = GridLayoutManager(this,3)
        whitelistAdapter = WhitelistAdapter(this)
        rv_whitelist.adapter = whitelistAdapter
    }

    fun initData(){
        // Storage is keyed by the USER_ID cookie; the remove click uses the same key, so both
        // operate on the same user's list.
        whiteList = MMKVUtils.getWhiteList(CookieUtils.getAnyCookie(CookieUtils.USER_ID)).toMutableList()
        // Entries are stored as they were selected in FollowActivity; the screen opens with none
        // selected.
        whiteList.forEach { it.is_selected = false }
        whitelistAdapter.list = whiteList
        whitelistAdapter.notifyDataSetChanged()
    }

    fun initEvents(){
        iv_whitelist_back.setOnClickListener(this)
        ll_whitelist_remove.setOnClickListener(this)
        // The callback is set after the data is loaded; a count of zero hides both the counter and
        // the remove button.
        whitelistAdapter.callBackListener = object : WhitelistAdapter.CallBackListener{
            override fun onSelected(count: Int) {
                if(count > 0){
                    ll_whitelist_selectedcount.visibility = View.VISIBLE
                    tv_whitelist_selectedcount.text = count.toString()
                    ll_whitelist_remove.visibility = View.VISIBLE
                } else {
                    ll_whitelist_selectedcount.visibility = View.GONE
                    ll_whitelist_remove.visibility = View.GONE
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_whitelist_back->{
                this.finish()
            }
            R.id.ll_whitelist_remove->{
                // Selected entries are removed from the adapter's own list in place, while
                // deleteList collects them in reverse list order.
                val resultList = whitelistAdapter.list
                val deleteList = ArrayList<UserBean>()
                // walk backwards so removals don't shift the indices still to visit
                for(i in resultList.size - 1 downTo 0){
                    if(resultList[i].is_selected){
                        deleteList.add(resultList[i])
                        resultList.remove(resultList[i])
                    }
                }
                // Only the entries removed here are passed to storage; the list is then reassigned
                // and refreshed so that the grid drops them.
                MMKVUtils.removeFromWhiteList(CookieUtils.getAnyCookie(CookieUtils.USER_ID),deleteList)
                whitelistAdapter.list = resultList
                whitelistAdapter.notifyDataSetChanged()
            }
        }
    }
}
