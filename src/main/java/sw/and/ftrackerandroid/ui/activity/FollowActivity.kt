/*
 * Shows a three-column grid of either the account's followers or the accounts it follows, and lets
 * the user select entries and remove, unfollow or whitelist them in bulk. The mode is followers
 * when the "follow" intent extra equals the followers string resource, and following otherwise.
 * Pull-to-refresh and load-more send requests through the FollowersTypeData or FollowingTypeData
 * objects, and their callbacks push the returned list into FollowAdapter. A bulk action sends one
 * request per selected user. The shared success and fail counters and successList then decide when
 * the last reply has arrived, so the list can be cleaned up and the progress dialog closed.
 */
package sw.and.ftrackerandroid.ui.activity

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

import kotlinx.android.synthetic.main.activity_follow.*

import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.data.ins.FollowersTypeData
import sw.and.datalibrary.data.ins.FollowingTypeData
import sw.and.datalibrary.data.ins.RemoveFollowerData
import sw.and.datalibrary.data.ins.UnFollowData
import sw.and.datalibrary.utils.CookieUtils
import sw.and.datalibrary.utils.MMKVUtils
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.adapter.FollowAdapter
import sw.and.ftrackerandroid.dialog.CleanBottomDialog
import sw.and.ftrackerandroid.utils.SystemUiUtils

class FollowActivity : AppCompatActivity(), View.OnClickListener {

    val TAG = "FollowActivity"
    /**
     * A single dialog instance serves both the selection menu and the action menu; onClick
     * relabels its five rows and replaces its click listener before each use.
     */
    lateinit var cleanBottomDialog: CleanBottomDialog
    /**
     * The four callback listeners are built in initViews, so they must exist before initEvents can
     * start any request that reports to them.
     */
    lateinit var followersTypeDataCallBackListener: FollowersTypeData.FollowersTypeDataCallBackListener
    lateinit var followingTypeDataCallBackListener: FollowingTypeData.FollowingTypeDataCallBackListener
    lateinit var removeFollowerDataCallBackListener: RemoveFollowerData.RemoveFollowerDataCallBackListener
    lateinit var unFollowDataCallBackListener: UnFollowData.UnFollowDataCallBackListener
    lateinit var followAdapter: FollowAdapter
    /**
     * Paging cursor from the last page response; load-more passes it with !!, so it must be
     * non-null whenever mBigList is true.
     */
    var strMaxId: String? = ""
    /**
     * True when the last response reported another page; when false, load-more stops at once
     * without sending a request.
     */
    var mBigList = false
    /**
     * Only equality with the followers string selects followers mode; any other value, null
     * included, means following mode.
     */
    var title: String? = ""
    /**
     * Tells the callbacks whether to finish the refresh or the load-more animation. It starts true
     * because initEvents begins with a refresh, onRefresh sets it again, and every response clears
     * it.
     */
    var isRefreshing = true
    /**
     * Per-batch reply counters, reset by the action menu before each remove or unfollow batch; a
     * batch is done when their sum equals selectedList.size.
     */
    var successCount = 0
    var failCount = 0
    /**
     * Users sent in the current batch; its size is the number of replies to wait for.
     */
    var selectedList = mutableListOf<UserBean>()
    var successList = mutableListOf<UserBean>()
    /**
     * Cannot be cancelled by the user, so it stays up until the last reply of a batch dismisses
     * it.
     */
    lateinit var progressDialog: ProgressDialog
    /**
     * Order matters: initViews creates the adapter and listeners, initData sets title, and
     * initEvents then uses all of them to start the first refresh.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_follow)
        SystemUiUtils.setFitSystemWindow(this, true)
        SystemUiUtils.setStatusBarFullTransparent(window, false)
        SystemUiUtils.addStatusView(this, R.drawable.title_bg)
        initViews()
        initData()
        initEvents()
    }

    fun initViews() {
        cleanBottomDialog = CleanBottomDialog(this)
        progressDialog = ProgressDialog(this)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
        progressDialog.setMessage(resources.getString(R.string.loading))
        followersTypeDataCallBackListener = object : FollowersTypeData.FollowersTypeDataCallBackListener {
            // The adapter list is replaced with followersList rather than appended to, so the view
            // shows exactly the list the data layer passes in.
            override fun onSuccessCallBack(followersList: List<UserBean>, bigList: Boolean, nextMaxId: String?) {
                mBigList = bigList
                strMaxId = nextMaxId
                followAdapter.list = followersList
                followAdapter.notifyDataSetChanged()

                // Stops whichever animation started this request, then clears the flag so a later
                // load-more is finished as a load-more.
                if (isRefreshing) {
                    trl_follow.finishRefreshing()
                } else {
                    trl_follow.finishLoadmore()
                }
                isRefreshing = false
            }

            // On failure the shown list and the paging state stay as they were; only the message
            // and the animation change.
            override fun onFailCallBack(message: String) {
                Toast.makeText(this@FollowActivity, message, Toast.LENGTH_LONG).show()
                if (isRefreshing) {
                    trl_follow.finishRefreshing()
                } else {
                    trl_follow.finishLoadmore()
                }
                isRefreshing = false
            }
        }

        followingTypeDataCallBackListener = object : FollowingTypeData.FollowingTypeDataCallBackListener {
            override fun onRequestFailCallBack(message: String) {
                Toast.makeText(this@FollowActivity, message, Toast.LENGTH_LONG).show()
                if (isRefreshing) {
                    trl_follow.finishRefreshing()
                } else {
                    trl_follow.finishLoadmore()
                }
                isRefreshing = false
            }

            // Same handling as the followers success path: it stores the paging state, swaps the
            // adapter list and finishes the running animation.
            override fun onFollowingTypeDataFinishCallBack(followingList: List<UserBean>, bigList: Boolean, nextMaxId: String?) {
                mBigList = bigList
                strMaxId = nextMaxId
                followAdapter.list = followingList
                followAdapter.notifyDataSetChanged()
                if (isRefreshing) {
                    trl_follow.finishRefreshing()
                } else {
                    trl_follow.finishLoadmore()
                }
                isRefreshing = false

            }
        }

        removeFollowerDataCallBackListener = object : RemoveFollowerData.RemoveFollowerDataCallBackListener {
            // Every per-user reply bumps one counter, and only the reply that makes success plus
            // fail equal selectedList.size runs the cleanup. With three users replying success,
            // fail, success, the third reply triggers it.
            override fun onSuccessCallBack(userBean: UserBean) {
                successCount++
                successList.add(userBean)
                if (successCount + failCount == selectedList.size) {
                    // The adapter list is cast so the beans can be removed in place from the same
                    // list the adapter holds.
                    var mList = followAdapter.list as MutableList<UserBean>
                    var mSize = mList.size - 1
                    // Walks indices from last to first, clearing each is_selected and removing any
                    // bean whose pk matches a succeeded user. With [A,B,C] and successList [B]:
                    // i=2 clears C, i=1 removes B leaving [A,C], and i=0 clears A. The i <
                    // mList.size check keeps the index inside the list after removals shrink it.
                    for (i in mSize downTo 0) {
                        mList[i].is_selected = false
                        successList.forEach {
                            if (i < mList.size && mList[i].pk == it.pk) {
                                mList.remove(it)
                            }
                        }
                    }
                    followAdapter.list = mList
                    followAdapter.notifyDataSetChanged()
                    Toast.makeText(this@FollowActivity, "success:" + successCount + " fail:" + failCount, Toast.LENGTH_LONG).show()
                    progressDialog.dismiss()
                }
            }

            override fun onFailCallBack(message: String) {
                // A failed user is not added to successList, so the cleanup keeps it in the grid,
                // only deselected.
                failCount++
                if (successCount + failCount == selectedList.size) {
                    var mList = followAdapter.list as MutableList<UserBean>
                    var mSize = mList.size - 1
                    for (i in mSize downTo 0) {
                        mList[i].is_selected = false
                        successList.forEach {
                            if (i < mList.size && mList[i].pk == it.pk) {
                                mList.remove(it)
                            }
                        }
                    }
                    followAdapter.list = mList
                    followAdapter.notifyDataSetChanged()
                    Toast.makeText(this@FollowActivity, "success:" + successCount + " fail:" + failCount, Toast.LENGTH_LONG).show()
                    progressDialog.dismiss()
                }
            }
        }

        unFollowDataCallBackListener = object : UnFollowData.UnFollowDataCallBackListener {
            // Mirrors the remove-follower listener for following mode and shares the same counters
            // and successList.
            override fun onSuccessCallBack(userBean: UserBean) {
                successCount++
                successList.add(userBean)
                if (successCount + failCount == selectedList.size) {
                    var mList = followAdapter.list as MutableList<UserBean>
                    var mSize = mList.size - 1
                    for (i in mSize downTo 0) {
                        mList[i].is_selected = false
                        successList.forEach {
                            if (i < mList.size && mList[i].pk == it.pk) {
                                mList.remove(it)
                            }
                        }
                    }
                    followAdapter.list = mList
                    followAdapter.notifyDataSetChanged()
                    Toast.makeText(this@FollowActivity, "success:" + successCount + " fail:" + failCount, Toast.LENGTH_LONG).show()
                    progressDialog.dismiss()
                }
            }

            override fun onFailCallBack(message: String) {
                // Failures count toward completion exactly like successes, so one slow or failed
                // reply holds the progress dialog until it arrives.
                failCount++
                if (successCount + failCount == selectedList.size) {
                    var mList = followAdapter.list as MutableList<UserBean>
                    var mSize = mList.size - 1
                    for (i in mSize downTo 0) {
                        mList[i].is_selected = false
                        successList.forEach {
                            if (i < mList.size && mList[i].pk == it.pk) {
                                mList.remove(it)
                            }
                        }
                    }
                    followAdapter.list = mList
                    followAdapter.notifyDataSetChanged()
                    Toast.makeText(this@FollowActivity, "success:" + successCount + " fail:" + failCount, Toast.LENGTH_LONG).show()
                    progressDialog.dismiss()
                }
            }
        }
        // Three beans per row.
        rv_follow.layoutManager = GridLayoutManager(this, 3)
        // Created after the listeners above; they read followAdapter only when invoked, and no
        // request is sent before initEvents.
        followAdapter = FollowAdapter(this)
        rv_follow.adapter = followAdapter
    }

    fun initData() {
        // If the extra is missing, title is null and the screen runs in following mode.
        title = intent.getStringExtra("follow")
        tv_follow_title.text = title
    }

    fun initEvents() {
        iv_follow_back.setOnClickListener(this)
        ll_follow_select.setOnClickListener(this)
        ll_follow_action.setOnClickListener(this)
        trl_follow.setFloatRefresh(false)
        trl_follow.setEnableOverScroll(false)
        // Starts the first load as soon as the screen opens.
        trl_follow.startRefresh()
        trl_follow.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                super.onRefresh(refreshLayout)
                isRefreshing = true
                if (title == resources.getString(R.string.followers)) {
                    // Refresh passes an empty id, while load-more passes strMaxId.
                    FollowersTypeData.requestFollowersType("", followersTypeDataCallBackListener)
                } else {
                    // Following mode uses requestFollowingType for refresh but requestFollowing
                    // with the cursor for load-more.
                    FollowingTypeData.requestFollowingType(followingTypeDataCallBackListener)
                }
            }

            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
                super.onLoadMore(refreshLayout)
                if (title == resources.getString(R.string.followers)) {
                    // No further page was reported, so the load-more animation is closed without a
                    // request.
                    if (mBigList) {
                        FollowersTypeData.requestFollowersType(strMaxId!!, followersTypeDataCallBackListener)
                    } else {
                        trl_follow.finishLoadmore()
                    }
                } else {
                    if (mBigList) {
                        FollowingTypeData.requestFollowing(strMaxId!!, followingTypeDataCallBackListener)
                    } else {
                        trl_follow.finishLoadmore()
                    }
                }
            }
        })

        // The adapter reports the number of selected beans; the count badge is hidden when that
        // number is zero.
        followAdapter.callBackListener = object : FollowAdapter.CallBackListener {
            override fun onSelected(count: Int) {
                if (count > 0) {
                    ll_follow_selectedcount.visibility = View.VISIBLE
                    tv_follow_selectedcount.text = count.toString()
                } else {
                    ll_follow_selectedcount.visibility = View.GONE
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_follow_back -> {
                finish()
            }
            R.id.ll_follow_select -> {
                // Selection menu: all, none, invert, users with the default avatar, and a
                // mode-dependent fifth choice.
                cleanBottomDialog.setAction1(resources.getString(R.string.select_all), View.VISIBLE)
                cleanBottomDialog.setAction2(resources.getString(R.string.deselect_all), View.VISIBLE)
                cleanBottomDialog.setAction3(resources.getString(R.string.invert_selection), View.VISIBLE)
                cleanBottomDialog.setAction4(resources.getString(R.string.select_default_avater_followers), View.VISIBLE)
                if (title == resources.getString(R.string.followers)) {
                    cleanBottomDialog.setAction5(resources.getString(R.string.select_non_following), View.VISIBLE)
                } else {
                    cleanBottomDialog.setAction5(resources.getString(R.string.select_non_followers), View.VISIBLE)
                }
                cleanBottomDialog.show()
                // The listener is replaced every time the menu opens, so the dialog's row
                // callbacks always match the menu currently shown.
                cleanBottomDialog.dialogClickListener = object : CleanBottomDialog.DialogClickListener {
                    override fun onAction1Click() {
                        // Selection changes write is_selected straight onto the adapter's beans,
                        // then set the same list again and redraw.
                        var list = followAdapter.list
                        for (i in 0 until list.size) {
                            list[i].is_selected = true
                        }
                        followAdapter.list = list
                        followAdapter.notifyDataSetChanged()
                        cleanBottomDialog.dismiss()

                    }

                    override fun onAction2Click() {
                        var list = followAdapter.list
                        for (i in 0 until list.size) {
                            list[i].is_selected = false
                        }
                        followAdapter.list = list
                        followAdapter.notifyDataSetChanged()
                        cleanBottomDialog.dismiss()
                    }

                    override fun onAction3Click() {
                        var list = followAdapter.list
                        for (i in 0 until list.size) {
                            list[i].is_selected = !list[i].is_selected
                        }
                        followAdapter.list = list
                        followAdapter.notifyDataSetChanged()
                        cleanBottomDialog.dismiss()
                    }

                    override fun onAction4Click() {
                        var list = followAdapter.list
                        for (i in 0 until list.size) {
                            // Sets each flag from the bean, so users who have a real avatar become
                            // deselected rather than left as they were.
                            list[i].is_selected = list[i].has_anonymous_profile_picture
                        }
                        followAdapter.list = list
                        followAdapter.notifyDataSetChanged()
                        cleanBottomDialog.dismiss()

                    }

                    override fun onAction5Click() {
                        // In followers mode this selects users the account does not follow back.
                        // In following mode it selects users who do not follow the account.
                        if (title == resources.getString(R.string.followers)) {
                            var list = followAdapter.list
                            for (i in 0 until list.size) {
                                list[i].is_selected = !list[i].is_following
                            }
                            followAdapter.list = list
                            followAdapter.notifyDataSetChanged()
                        } else {
                            var list = followAdapter.list
                            for (i in 0 until list.size) {
                                list[i].is_selected = !list[i].is_followers
                            }
                            followAdapter.list = list
                            followAdapter.notifyDataSetChanged()
                        }
                        cleanBottomDialog.dismiss()

                    }

                }
            }
            R.id.ll_follow_action -> {
                // The action menu hides the first two rows, and their handlers below do nothing.
                cleanBottomDialog.setAction1("", View.GONE)
                cleanBottomDialog.setAction2("", View.GONE)

                if (title == resources.getString(R.string.followers)) {
                    cleanBottomDialog.setAction3(resources.getString(R.string.remove), View.VISIBLE)
                } else {
                    cleanBottomDialog.setAction3(resources.getString(R.string.unfollow), View.VISIBLE)
                }

                cleanBottomDialog.setAction4(resources.getString(R.string.add_to_whitelist), View.VISIBLE)
                cleanBottomDialog.setAction5(resources.getString(R.string.remove_from_whitelist), View.VISIBLE)
                cleanBottomDialog.show()

                cleanBottomDialog.dialogClickListener = object : CleanBottomDialog.DialogClickListener {
                    override fun onAction1Click() {
                    }

                    override fun onAction2Click() {
                    }

                    // Starts a remove or unfollow batch. The counters and successList are cleared
                    // first so replies from an earlier batch do not count toward this one.
                    override fun onAction3Click() {
                        successCount = 0
                        failCount = 0
                        successList.clear()
                        // filter returns a read-only List type, so it is cast to match
                        // selectedList's declared MutableList. Whitelisted users are spared.
                        selectedList = followAdapter.list.filter { it.is_selected && !it.is_whitelist } as MutableList<UserBean>
                        // With nothing to send, no request starts and the progress dialog is never
                        // shown.
                        if (selectedList.isEmpty()) {
                            cleanBottomDialog.dismiss()
                            Toast.makeText(this@FollowActivity, "no selected", Toast.LENGTH_LONG).show()
                            return
                        }
                        // One request goes out per selected user, and the replies arrive through
                        // the listeners built in initViews.
                        progressDialog.show()
                        selectedList.forEach {
                            if (title == resources.getString(R.string.followers)) {
                                RemoveFollowerData.requestRemoveFollower(it, removeFollowerDataCallBackListener)
                            } else {
                                UnFollowData.requestUnFollow(it, unFollowDataCallBackListener)
                            }
                        }
                        cleanBottomDialog.dismiss()
                    }

                    // Persists the selected users to the whitelist stored under the current
                    // user-id cookie and flags them on their beans. The flag makes the next remove
                    // or unfollow batch skip them; selection is left unchanged.
                    override fun onAction4Click() {
                        val whiteList = followAdapter.list.filter { it.is_selected }
                        MMKVUtils.addToWhiteList(CookieUtils.getAnyCookie(CookieUtils.USER_ID), whiteList)
                        whiteList.forEach { it.is_whitelist = true }
                        cleanBottomDialog.dismiss()
                    }

                    // Removes the selected users from the stored whitelist and clears their flag,
                    // so later batches include them again.
                    override fun onAction5Click() {
                        val whiteList = followAdapter.list.filter { it.is_selected }
                        MMKVUtils.removeFromWhiteList(CookieUtils.getAnyCookie(CookieUtils.USER_ID), whiteList)
                        whiteList.forEach { it.is_whitelist = false }
                        cleanBottomDialog.dismiss()
                    }
                }
            }
        }
    }


}
