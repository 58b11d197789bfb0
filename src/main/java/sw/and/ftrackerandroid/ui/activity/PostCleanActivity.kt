/*
 * Shows the user's posts in a three-column grid with pull-to-refresh and load-more paging, lets
 * the user change selection in bulk from a reusable bottom dialog, and deletes the selected posts.
 * The details callback writes the paging state (strMaxId, mMoreAvailable, isRefreshing), and the
 * refresh listener reads it to choose the request cursor and which indicator to close. Delete
 * outcomes arrive through deletePostDataCallBackListener, one per request. Once successes plus
 * failures equal selectedList.size, the grid drops the deleted items, clears selection, shows the
 * totals and dismisses the progress dialog. initViews must run before initEvents, because
 * initEvents uses the adapter and callbacks that initViews creates.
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
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_post_clean.*
import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.data.ins.DeletePostData
import sw.and.datalibrary.data.ins.DetailsData
import sw.and.datalibrary.utils.CookieUtils
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.adapter.PostCleanAdapter
import sw.and.ftrackerandroid.dialog.CleanBottomDialog
import sw.and.ftrackerandroid.utils.SystemUiUtils

class PostCleanActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Cursor returned by the last successful details response, sent back on load-more. A refresh
     * always sends an empty cursor instead.
     */
    var strMaxId: String? = ""
    /**
     * Updated by every successful response. While false, load-more closes the footer without
     * making a request.
     */
    var mMoreAvailable = false
    /**
     * Starts true because initEvents triggers a refresh at startup. The details callbacks use it
     * to decide whether to close the header or the footer.
     */
    var isRefreshing = true
    /**
     * Its size is the number of delete outcomes the callbacks wait for before treating the batch
     * as finished.
     */
    var selectedList: MutableList<ItemBean> = ArrayList()
    var successList: MutableList<ItemBean> = ArrayList()
    /**
     * Together with failCount, counts delete outcomes received so far, to compare against
     * selectedList.size.
     */
    var successCount = 0
    var failCount = 0
    /**
     * Window setup comes first, then views, data and events, in the order their dependencies
     * require.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_clean)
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
        detailsDataCallBackListener = object : DetailsData.DetailsDataCallBackListener {
            // Replaces the adapter's whole list with the response rather than appending to it,
            // then closes whichever indicator started the request.
            override fun onSuccessCallBack(detailsList: List<ItemBean>, moreAvailable: Boolean, nextMaxId: String?) {
                strMaxId = nextMaxId
                mMoreAvailable = moreAvailable
                postCleanAdapter.list = detailsList
                postCleanAdapter.notifyDataSetChanged()
                if (isRefreshing) {
                    trl_postclean.finishRefreshing()
                } else {
                    trl_postclean.finishLoadmore()
                }
                // After the first load, any later callback without a pull-to-refresh closes the
                // load-more footer.
                isRefreshing = false
            }

            override fun onFailCallBack(message: String) {
                Toast.makeText(this@PostCleanActivity, message, Toast.LENGTH_LONG).show()
                if (isRefreshing) {
                    trl_postclean.finishRefreshing()
                } else {
                    trl_postclean.finishLoadmore()
                }
                isRefreshing = false
            }
        }
        deletePostDataCallBackListener = object : DeletePostData.DeletePostDataCallBackListener {
            // Records the post as deleted so the completion step can find it by pk.
            override fun onSuccessCallBack(itemBean: ItemBean) {
                successCount++
                successList.add(itemBean)
                // Example: with 3 selected, if 2 succeed and 1 fails, only the third callback, of
                // either kind, makes the sum 3, so the cleanup runs once.
                if ((successCount + failCount) == selectedList.size) {
                    // Assumes the adapter holds a mutable list; the list is edited in place and
                    // then handed back.
                    val tempList = postCleanAdapter.list as MutableList<ItemBean>
                    // Walking from the end means a removal at or before index i does not shift the
                    // indices still to visit.
                    for (i in tempList.size - 1 downTo 0) {
                        // Clears the selection on every remaining item, including posts whose
                        // delete failed.
                        tempList[i].is_selected = false
                        for (tempItem in successList) {
                            if (tempList[i].pk == tempItem.pk) {
                                // Matches by pk but removes the successList object, which depends
                                // on ItemBean equality to find the grid item.
                                tempList.remove(tempItem)
                                break
                            }
                        }
                    }
                    postCleanAdapter.list = tempList
                    postCleanAdapter.notifyDataSetChanged()
                    Toast.makeText(this@PostCleanActivity, "success:$successCount fail:$failCount", Toast.LENGTH_LONG).show()
                    progressDialog.dismiss()
                }
            }

            // A failure adds nothing to successList but counts toward completion, so the batch
            // still finishes when the last outcome is a failure.
            override fun onFailCallBack(message: String) {
                failCount++
                if ((successCount + failCount) == selectedList.size) {
                    // Same cleanup as on success: removes the deleted posts, clears selection,
                    // reports counts and closes the progress dialog.
                    val tempList = postCleanAdapter.list as MutableList<ItemBean>
                    for (i in tempList.size - 1 downTo 0) {
                        tempList[i].is_selected = false
                        for (tempItem in successList) {
                            if (tempList[i].pk == tempItem.pk) {
                                tempList.remove(tempItem)
                                break
                            }
                        }
                    }
                    postCleanAdapter.list = tempList
                    postCleanAdapter.notifyDataSetChanged()
                    Toast.makeText(this@PostCleanActivity, "success:$successCount fail:$failCount", Toast.LENGTH_LONG).show()
                    progressDialog.dismiss()
                }
            }
        }
        // Created here because initEvents assigns its callbackListener and the details callback
        // writes its list.
        postCleanAdapter = PostCleanAdapter(this)
        // Lays the posts out three per row.
        rv_postclean.layoutManager = GridLayoutManager(this, 3)
        rv_postclean.adapter = postCleanAdapter
    }

    fun initData() {}
    fun initEvents() {
        iv_postclean_back.setOnClickListener(this)
        ll_postclean_select.setOnClickListener(this)
        ll_postclean_action.setOnClickListener(this)
        // Turns off floating refresh and overscroll on the refresh layout, then starts the first
        // refresh before the listener is attached.
        trl_postclean.setFloatRefresh(false)
        trl_postclean.setEnableOverScroll(false)
        trl_postclean.startRefresh()
        trl_postclean.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                super.onRefresh(refreshLayout)
                isRefreshing = true
                // A pull-to-refresh always asks for the first page, using an empty cursor.
                DetailsData.requestDetails("", CookieUtils.getAnyCookie(CookieUtils.USER_ID), detailsDataCallBackListener)
            }

            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
                super.onLoadMore(refreshLayout)
                if (mMoreAvailable) {
                    // Continues from the cursor saved by the previous response.
                    DetailsData.requestDetails(strMaxId!!, CookieUtils.getAnyCookie(CookieUtils.USER_ID), detailsDataCallBackListener)
                } else {
                    trl_postclean.finishLoadmore()
                }
            }
        })
        postCleanAdapter.callBackListener = object : PostCleanAdapter.CallBackListener {
            // The adapter reports how many items are selected. A positive count shows the badge
            // with that number, and zero hides it.
            override fun onSelected(count: Int) {
                if (count > 0) {
                    ll_postclean_selectedcount.visibility = View.VISIBLE
                    tv_postclean_selectedcount.text = count.toString()
                } else {
                    ll_postclean_selectedcount.visibility = View.GONE
                }
            }
        }
    }

    lateinit var deletePostDataCallBackListener: DeletePostData.DeletePostDataCallBackListener
    lateinit var progressDialog: ProgressDialog
    lateinit var detailsDataCallBackListener: DetailsData.DetailsDataCallBackListener
    lateinit var postCleanAdapter: PostCleanAdapter
    lateinit var cleanBottomDialog: CleanBottomDialog
    /**
     * One dialog instance serves both menus. Each click resets which actions are visible and
     * replaces its click listener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_postclean_back -> {
                finish()
            }
            R.id.ll_postclean_select -> {
                // The selection menu hides the first two actions and uses actions 3 to 5 for
                // select all, deselect all and invert.
                cleanBottomDialog.setAction1("", View.GONE)
                cleanBottomDialog.setAction2("", View.GONE)
                cleanBottomDialog.setAction3(resources.getString(R.string.select_all), View.VISIBLE)
                cleanBottomDialog.setAction4(resources.getString(R.string.deselect_all), View.VISIBLE)
                cleanBottomDialog.setAction5(resources.getString(R.string.invert_selection), View.VISIBLE)
                cleanBottomDialog.show()
                cleanBottomDialog.dialogClickListener = object : CleanBottomDialog.DialogClickListener {
                    override fun onAction1Click() {

                    }

                    override fun onAction2Click() {
                    }

                    // Marks every loaded item as selected, then redraws the grid and closes the
                    // menu.
                    override fun onAction3Click() {
                        val tempList = postCleanAdapter.list as MutableList<ItemBean>
                        for (i in tempList.indices) {
                            tempList[i].is_selected = true
                        }
                        postCleanAdapter.list = tempList
                        postCleanAdapter.notifyDataSetChanged()
                        cleanBottomDialog.dismiss()
                    }

                    override fun onAction4Click() {
                        val tempList = postCleanAdapter.list as MutableList<ItemBean>
                        for (i in tempList.indices) {
                            tempList[i].is_selected = false
                        }
                        postCleanAdapter.list = tempList
                        postCleanAdapter.notifyDataSetChanged()
                        cleanBottomDialog.dismiss()
                    }

                    // Flips each item's flag, so selected items become unselected and the other
                    // items become selected.
                    override fun onAction5Click() {
                        val tempList = postCleanAdapter.list as MutableList<ItemBean>
                        for (i in tempList.indices) {
                            tempList[i].is_selected = !tempList[i].is_selected
                        }
                        postCleanAdapter.list = tempList
                        postCleanAdapter.notifyDataSetChanged()
                        cleanBottomDialog.dismiss()
                    }
                }
            }
            // The action menu shows only action 5, labelled with the delete string.
            R.id.ll_postclean_action -> {
                cleanBottomDialog.setAction1("", View.GONE)
                cleanBottomDialog.setAction2("", View.GONE)
                cleanBottomDialog.setAction3("", View.GONE)
                cleanBottomDialog.setAction4("", View.GONE)
                cleanBottomDialog.setAction5(resources.getString(R.string.delete), View.VISIBLE)
                cleanBottomDialog.show()
                // Deletion then goes through PostCleanDialogClickListener, which holds this
                // activity and so can reach selectedList and the delete callback.
                cleanBottomDialog.dialogClickListener = PostCleanDialogClickListener(this)
            }
        }
    }
}
