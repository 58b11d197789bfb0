/*
 * Shows one user's posts in a three-column grid, with pull-to-refresh and load-more. onCreate
 * styles the status bar, builds three callback listeners, reads the user id and creates the shared
 * PostAdapter, then wires the refresh layout. A refresh issues three requests: the post list, the
 * show data and the user info. Each callback writes its piece into the adapter and redraws it. The
 * fields isRefreshing, strMaxId and mMoreAvailable carry state from a request to its callback, so
 * the callback closes the matching indicator and load-more continues from the last page.
 */
package sw.and.ftrackerandroid.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import kotlinx.android.synthetic.main.activity_post.*
import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.bean.ShowBean
import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.data.ins.DetailsData
import sw.and.datalibrary.data.ins.ShowData
import sw.and.datalibrary.data.ins.UserInfoData
import sw.and.datalibrary.utils.CookieUtils
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.adapter.PostAdapter
import sw.and.ftrackerandroid.utils.SystemUiUtils

class PostActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Read from the "userid" intent extra and passed with !! to every request, so the extra must
     * be present before any refresh or load-more runs.
     */
    var userid: String? = ""
    /**
     * Paging cursor taken from the last post-list callback and sent back on load-more. An empty
     * string is sent on refresh to ask for the first page.
     */
    var strMaxId: String? = ""
    var mMoreAvailable: Boolean = false
    lateinit var postAdapter: PostAdapter
    /**
     * Starts true, so the callback for the first fetch closes the refresh indicator rather than
     * the load-more one.
     */
    var isRefreshing = true

    lateinit var detailsDataCallBackListener: DetailsData.DetailsDataCallBackListener
    lateinit var showDataCallBackListener: ShowData.ShowDataCallBackListener
    lateinit var userInfoDataCallBackListener: UserInfoData.UserInfoDataCallBackListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post)

        SystemUiUtils.setFitSystemWindow(this, true)
        SystemUiUtils.setStatusBarFullTransparent(this.window, false)
        SystemUiUtils.addStatusView(this, R.drawable.title_bg)

        initViews()
        initData()
        initEvents()
    }

    fun initViews() {
        detailsDataCallBackListener = object : DetailsData.DetailsDataCallBackListener {
            override fun onSuccessCallBack(detailsList: List<ItemBean>, moreAvailable: Boolean, nextMaxId: String?) {
                strMaxId = nextMaxId
                mMoreAvailable = moreAvailable
                // The adapter's list is replaced by whatever list the call returns, not appended
                // to here.
                postAdapter.list = detailsList
                postAdapter.notifyDataSetChanged()
                if (isRefreshing) {
                    trl_post.finishRefreshing()
                } else {
                    trl_post.finishLoadmore()
                }
                // Reset after every reply, so the next load-more callback closes the load-more
                // indicator unless onRefresh sets the flag again.
                isRefreshing = false
            }

            // The indicator is closed on failure too, which keeps the layout from staying in its
            // loading state.
            override fun onFailCallBack(message: String) {
                Toast.makeText(this@PostActivity, message, Toast.LENGTH_LONG).show()
                if (isRefreshing) {
                    trl_post.finishRefreshing()
                } else {
                    trl_post.finishLoadmore()
                }
                isRefreshing = false
            }
        }

        showDataCallBackListener = object : ShowData.ShowDataCallBackListener {
            override fun onSuccessCallBack(showBean: ShowBean) {
                postAdapter.showBean = showBean
                postAdapter.notifyDataSetChanged()
            }

            override fun onFailCallBack(message: String) {
                Toast.makeText(this@PostActivity, message, Toast.LENGTH_LONG).show()
            }

        }

        userInfoDataCallBackListener = object : UserInfoData.UserInfoDataCallBackListener {
            override fun onSuccessCallBack(user: UserBean) {
                postAdapter.userBean = user
                postAdapter.notifyDataSetChanged()
            }

            override fun onFailCallBack(message: String) {
                Toast.makeText(this@PostActivity, message, Toast.LENGTH_LONG).show()
            }

        }

    }

    fun initData() {

        userid = intent.getStringExtra("userid")

        tv_post_username.text = intent.getStringExtra("username")

        rv_post.layoutManager = GridLayoutManager(this, 3)
        // Callbacks dereference this lateinit adapter, so it must be assigned before any request
        // can return.
        postAdapter = PostAdapter(this)
        // Marks the adapter as showing the signed-in user's own posts when the id matches the
        // stored user id cookie.
        if (userid == CookieUtils.getAnyCookie(CookieUtils.USER_ID)) {
            postAdapter.isYourself = true
        }

        rv_post.adapter = postAdapter

    }

    fun initEvents() {
        iv_post_back.setOnClickListener(this)

        //顶部刷新控件设置
        trl_post.setFloatRefresh(false)
        trl_post.setEnableOverScroll(false)
        trl_post.startRefresh()
        trl_post.setOnRefreshListener(object : RefreshListenerAdapter() {

            override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                super.onRefresh(refreshLayout)
                isRefreshing = true
                // The three requests are independent, and each updates its own part of the adapter
                // when it returns.
                DetailsData.requestDetails("", userid!!, detailsDataCallBackListener)
                ShowData.requestShow(userid!!, showDataCallBackListener)
                UserInfoData.requestUsersInfo(userid!!, userInfoDataCallBackListener)
            }

            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
                super.onLoadMore(refreshLayout)
                // When the last reply reported no further pages, the indicator is closed at once
                // without a request.
                if (mMoreAvailable) {
                    DetailsData.requestDetails(strMaxId!!, userid!!, detailsDataCallBackListener)
                } else {
                    trl_post.finishLoadmore()
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_post_back ->
                finish()
        }
    }
}
