/*
 * Shows the user's tracked posts as a tabbed list under a bar chart. At creation it reads one post
 * snapshot from SQLUtils and derives four ranked lists and a chart series from it through
 * TrackerDataAnalysis. The ranked lists are kept in fields. Each tab click then only recolors the
 * five tab labels and points the shared PostTrackerAdapter at the matching list. initViews has to
 * run before initData, and nothing is reloaded after onCreate.
 */
package sw.and.ftrackerandroid.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_post_tracker.*
import sw.and.datalibrary.bean.ItemBean
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.adapter.PostTrackerAdapter
import sw.and.ftrackerandroid.utils.ChartsUtils
import sw.and.ftrackerandroid.utils.SystemUiUtils
import sw.and.trackerlibrary.SQLUtils
import sw.and.trackerlibrary.TrackerDataAnalysis

class PostTrackerActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Created in initViews and shared by every tab, which only swap the list it displays.
     */
    lateinit var postTrackerAdapter: PostTrackerAdapter
    /**
     * These tab lists are filled once in initData and are not recomputed when a tab is clicked.
     */
    var nowPostsList: MutableList<ItemBean> = ArrayList()
    var best: MutableList<ItemBean> = ArrayList()
    var mostLiked: MutableList<ItemBean> = ArrayList()
    var mostComment: MutableList<ItemBean> = ArrayList()
    var mostViews: MutableList<ItemBean> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_tracker)
        SystemUiUtils.setFitSystemWindow(this, true)
        SystemUiUtils.setStatusBarFullTransparent(
            window,
            false
        )
        SystemUiUtils.addStatusView(
            this,
            R.drawable.title_bg
        )
        // initData writes postTrackerAdapter.list, which throws
        // UninitializedPropertyAccessException if initViews has not created the adapter yet.
        initViews()
        initData()
        initEvents()
    }

    fun initViews() {
        rv_post_tracker.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        postTrackerAdapter = PostTrackerAdapter(this)
        rv_post_tracker.adapter = postTrackerAdapter
    }

    fun initData() {
        // The four derived lists below are all computed from this snapshot.
        nowPostsList = SQLUtils.getPostList(SQLUtils.POSTS).toMutableList()
        best = TrackerDataAnalysis.getMostPopularMedia(nowPostsList)
        mostLiked = TrackerDataAnalysis.getMostLikedMedia(nowPostsList)
        mostComment = TrackerDataAnalysis.getMostCommentedMedia(nowPostsList)
        mostViews = TrackerDataAnalysis.getMostViewMedia(nowPostsList)
        // The chart is built from the whole snapshot and drawn only here, so switching tabs never
        // changes it.
        val trackerCountBeanList = TrackerDataAnalysis.getTotalPostCount(nowPostsList)
        ChartsUtils.initBarChart(this, trackerCountBeanList, bc_post_tracker)
        // getStringExtra returns null when the extra is absent, and null == "best" is false. So
        // only the exact string "best" opens on the best tab, and any other value opens on most
        // recent.
        if (intent.getStringExtra("posttracker")=="best") {
            // Exactly one label gets the theme color and the other four get white; each tab branch
            // in onClick repeats this pattern.
            tv_post_tracker_mostrecent.setTextColor(resources.getColor(R.color.white))
            tv_post_tracker_best.setTextColor(resources.getColor(R.color.theme))
            tv_post_tracker_mostliked.setTextColor(resources.getColor(R.color.white))
            tv_post_tracker_mostcomment.setTextColor(resources.getColor(R.color.white))
            tv_post_tracker_mostviews.setTextColor(resources.getColor(R.color.white))
            // The new ArrayList is replaced at once, so the adapter receives the field's own list
            // instance, not a copy.
            var list: MutableList<ItemBean> = ArrayList()
            list = best
            postTrackerAdapter.list = list
            postTrackerAdapter.notifyDataSetChanged()
        }else{
            tv_post_tracker_mostrecent.setTextColor(resources.getColor(R.color.theme))
            tv_post_tracker_best.setTextColor(resources.getColor(R.color.white))
            tv_post_tracker_mostliked.setTextColor(resources.getColor(R.color.white))
            tv_post_tracker_mostcomment.setTextColor(resources.getColor(R.color.white))
            tv_post_tracker_mostviews.setTextColor(resources.getColor(R.color.white))
            var list: MutableList<ItemBean> = ArrayList()
            list = nowPostsList
            postTrackerAdapter.list = list
            postTrackerAdapter.notifyDataSetChanged()
        }
    }

    fun initEvents() {
        iv_post_tracker_back.setOnClickListener(this)
        iv_post_tracker_clean.setOnClickListener(this)
        tv_post_tracker_mostrecent.setOnClickListener(this)
        tv_post_tracker_best.setOnClickListener(this)
        tv_post_tracker_mostliked.setOnClickListener(this)
        tv_post_tracker_mostcomment.setOnClickListener(this)
        tv_post_tracker_mostviews.setOnClickListener(this)
    }

    /**
     * A null view matches no branch, so the click does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_post_tracker_back -> {
                finish()
            }

            R.id.iv_post_tracker_clean -> {
                // This activity stays beneath the clean screen, and on return it still shows the
                // snapshot loaded in onCreate.
                startActivity(Intent(this, PostCleanActivity::class.java))
            }

            R.id.tv_post_tracker_mostrecent -> {
                tv_post_tracker_mostrecent.setTextColor(resources.getColor(R.color.theme))
                tv_post_tracker_best.setTextColor(resources.getColor(R.color.white))
                tv_post_tracker_mostliked.setTextColor(resources.getColor(R.color.white))
                tv_post_tracker_mostcomment.setTextColor(resources.getColor(R.color.white))
                tv_post_tracker_mostviews.setTextColor(resources.getColor(R.color.white))
                var list: MutableList<ItemBean> = ArrayList()
                list = nowPostsList
                postTrackerAdapter.list = list
                postTrackerAdapter.notifyDataSetChanged()
            }
            R.id.tv_post_tracker_best -> {
                tv_post_tracker_mostrecent.setTextColor(resources.getColor(R.color.white))
                tv_post_tracker_best.setTextColor(resources.getColor(R.color.theme))
                tv_post_tracker_mostliked.setTextColor(resources.getColor(R.color.white))
                tv_post_tracker_mostcomment.setTextColor(resources.getColor(R.color.white))
                tv_post_tracker_mostviews.setTextColor(resources.getColor(R.color.white))
                var list: MutableList<ItemBean> = ArrayList()
                list = best
                postTrackerAdapter.list = list
                postTrackerAdapter.notifyDataSetChanged()
            }
            R.id.tv_post_tracker_mostliked -> {
                tv_post_tracker_mostrecent.setTextColor(resources.getColor(R.color.white))
                tv_post_tracker_best.setTextColor(resources.getColor(R.color.white))
                tv_post_tracker_mostliked.setTextColor(resources.getColor(R.color.theme))
                tv_post_tracker_mostcomment.setTextColor(resources.getColor(R.color.white))
                tv_post_tracker_mostviews.setTextColor(resources.getColor(R.color.white))
                var list: MutableList<ItemBean> = ArrayList()
                list = mostLiked
                postTrackerAdapter.list = list
                postTrackerAdapter.notifyDataSetChanged()
            }
            R.id.tv_post_tracker_mostcomment -> {
                tv_post_tracker_mostrecent.setTextColor(resources.getColor(R.color.white))
                tv_post_tracker_best.setTextColor(resources.getColor(R.color.white))
                tv_post_tracker_mostliked.setTextColor(resources.getColor(R.color.white))
                tv_post_tracker_mostcomment.setTextColor(resources.getColor(R.color.theme))
                tv_post_tracker_mostviews.setTextColor(resources.getColor(R.color.white))
                var list: MutableList<ItemBean> = ArrayList()
                list = mostComment
                postTrackerAdapter.list = list
                postTrackerAdapter.notifyDataSetChanged()
            }
            R.id.tv_post_tracker_mostviews -> {
                tv_post_tracker_mostrecent.setTextColor(resources.getColor(R.color.white))
                tv_post_tracker_best.setTextColor(resources.getColor(R.color.white))
                tv_post_tracker_mostliked.setTextColor(resources.getColor(R.color.white))
                tv_post_tracker_mostcomment.setTextColor(resources.getColor(R.color.white))
                tv_post_tracker_mostviews.setTextColor(resources.getColor(R.color.theme))
                var list: MutableList<ItemBean> = ArrayList()
                // Unlike the other tabs, this one builds a new list on every click. It keeps only
                // items whose media_type is 2 and sorts them by view_count, highest first, leaving
                // mostViews itself in its original order. For example, type-2 items with counts 5,
                // 40 and 12 are shown as 40, 12, 5. The sort is stable, so items with equal counts
                // keep their order from mostViews.
                list = mostViews.filterTo(ArrayList()) {
                    it.media_type == 2
                }
                list.sortByDescending { it.view_count }
                postTrackerAdapter.list = list
                postTrackerAdapter.notifyDataSetChanged()
            }
        }
    }
}
