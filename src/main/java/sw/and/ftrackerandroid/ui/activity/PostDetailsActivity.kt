/*
 * Shows one post, passed in as the serializable intent extra "post", and pages in its comments
 * with a load-more-only layout. onCreate runs initViews, initData and initEvents in that order,
 * because the adapter and the callback must exist before the post is assigned and before load-more
 * is wired. Each load-more request sends the stored cursor. The callback then saves the returned
 * cursor and has-more flag, swaps the adapter list, and shows or hides the no-comments label. Once
 * the has-more flag is false, load-more gestures only close the footer and send no request.
 */
package sw.and.ftrackerandroid.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

import sw.and.datalibrary.bean.Comment
import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.data.ins.CommentsData
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.adapter.PostDetailsAdapter
import sw.and.ftrackerandroid.utils.SystemUiUtils

class PostDetailsActivity : AppCompatActivity(), View.OnClickListener {

    lateinit var post : ItemBean
    lateinit var postDetailsAdapter : PostDetailsAdapter
    /**
     * Paging cursor passed to requestComments, replaced by nextMinId after each successful page.
     */
    var strMinId : String? = ""
    /**
     * Updated from each response and checked in onLoadMore to decide whether to request again.
     */
    var mHasMoreComments = true
    lateinit var commentsDataCallBackListener: CommentsData.CommentsDataCallBackListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_post_details)

        SystemUiUtils.setFitSystemWindow(this, true)
        val window = window
        SystemUiUtils.setStatusBarFullTransparent(window, false)
        SystemUiUtils.addStatusView(this, R.drawable.title_bg)

        initViews()
        initData()
        initEvents()
    }

    fun initViews()
    {
        commentsDataCallBackListener = object : CommentsData.CommentsDataCallBackListener{
            override fun onSuccessCallBack(commentsList: List<Comment>, commentsCount: Int) {
            }
            // The list is assigned, not appended, so the list the data layer passes becomes the
            // whole displayed comment list.
            override fun onSuccessCallBack(commentsList: List<Comment>, hasMoreComments: Boolean, nextMinId: String) {
                mHasMoreComments = hasMoreComments
                strMinId = nextMinId
                postDetailsAdapter.list = commentsList
                postDetailsAdapter.notifyDataSetChanged()
                if (commentsList.size > 0)
                findViewById<TextView>(R.id.tv_post_details_nocomments).visibility = View.GONE
                else findViewById<TextView>(R.id.tv_post_details_nocomments).visibility = View.VISIBLE
                // Called on both success and failure so the load-more footer never stays spinning.
                findViewById<TwinklingRefreshLayout>(R.id.trl_post_details).finishLoadmore()
            }

            override fun onFailCallBack(message: String) {
                Toast.makeText(this@PostDetailsActivity, message, Toast.LENGTH_LONG).show()
                findViewById<TwinklingRefreshLayout>(R.id.trl_post_details).finishLoadmore()
            }

        }
        postDetailsAdapter = PostDetailsAdapter(this)
        findViewById<RecyclerView>(R.id.rv_post_details).layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.rv_post_details).adapter = postDetailsAdapter
    }

    fun initData()
    {
        // Throws if the extra is missing or not an ItemBean, because the cast is unchecked and
        // non-null.
        post = intent.getSerializableExtra("post") as ItemBean
        postDetailsAdapter.post = post
        postDetailsAdapter.notifyDataSetChanged()
    }

    fun initEvents()
    {
        findViewById<ImageView>(R.id.iv_post_details_back).setOnClickListener(this)

        // Pull-to-refresh and overscroll are turned off, leaving load-more at the bottom as the
        // only gesture.
        findViewById<TwinklingRefreshLayout>(R.id.trl_post_details).setFloatRefresh(false)
        findViewById<TwinklingRefreshLayout>(R.id.trl_post_details).setEnableOverScroll(false)
        findViewById<TwinklingRefreshLayout>(R.id.trl_post_details).setEnableRefresh(false)
        findViewById<TwinklingRefreshLayout>(R.id.trl_post_details).startLoadMore()
        findViewById<TwinklingRefreshLayout>(R.id.trl_post_details).setOnRefreshListener(object : RefreshListenerAdapter(){
            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
                super.onLoadMore(refreshLayout)
                if (mHasMoreComments){
                    CommentsData.requestComments(strMinId!!, post, commentsDataCallBackListener)
                }else findViewById<TwinklingRefreshLayout>(R.id.trl_post_details).finishLoadmore()
            }
        })
    }


    override fun onClick(v: View?) {
        // Clicks from any other view fall through the when and are ignored.
        when(v?.id){
            R.id.iv_post_details_back -> run {
                finish()
            }
        }
    }
}
