/*
 * Shows tag statistics for posts: a bar chart of tag tracker counts, and a list of tags that can
 * be viewed in three orderings. onCreate builds the views, then loads posts from SQLUtils. It
 * derives the tag list and its most-used and alphabetic orderings through TrackerDataAnalysis, and
 * finally wires the click handlers. The three lists are computed once; later clicks only change
 * which list the adapter points to or redraw the chart for another range, without reloading posts.
 */
package sw.and.ftrackerandroid.ui.activity

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.activity_tags_tracker.*

import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.bean.TagsBean
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.adapter.TagsTrackerAdapter
import sw.and.ftrackerandroid.utils.ChartsUtils
import sw.and.ftrackerandroid.utils.SystemUiUtils
import sw.and.trackerlibrary.SQLUtils
import sw.and.trackerlibrary.TrackerDataAnalysis

class TagsTrackerActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Posts read from SQLUtils.POSTS in initData; every tag list below is derived from them.
     */
    var nowPostsList: MutableList<ItemBean> = ArrayList()
    /**
     * All tags from the posts in the order TrackerDataAnalysis.getTags returns them; the
     * most-recent tab shows this list unchanged.
     */
    var tags: MutableList<TagsBean> = ArrayList()
    /**
     * Orderings of tags, built once in initData; the adapter's list is set to these lists directly
     * when a tab is picked.
     */
    var mostUsed: MutableList<TagsBean> = ArrayList()
    var alphabetic: MutableList<TagsBean> = ArrayList()
    /**
     * Created in initViews; as a lateinit property, reading it before then throws.
     */
    lateinit var tagsTrackerAdapter: TagsTrackerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tags_tracker)
        SystemUiUtils.setFitSystemWindow(this,true)
        SystemUiUtils.setStatusBarFullTransparent(window,false)
        SystemUiUtils.addStatusView(this,R.drawable.title_bg)
        // Order matters: initData assigns tagsTrackerAdapter.list, which only exists after
        // initViews has run.
        initViews()
        initData()
        initEvents()
    }

    fun initViews(){

        rv_tags_tracker.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        tagsTrackerAdapter = TagsTrackerAdapter(this)
        rv_tags_tracker.adapter = tagsTrackerAdapter
    }

    fun initData(){
        nowPostsList = SQLUtils.getPostList(SQLUtils.POSTS).toMutableList()
        // mostUsed and alphabetic are both computed from tags, so tags must be filled first.
        tags = TrackerDataAnalysis.getTags(nowPostsList)
        mostUsed = TrackerDataAnalysis.getMostUsedTag(tags)
        alphabetic = TrackerDataAnalysis.getAlphabeticTag(tags)
        // The first chart matches the week tab: a count of 6 from SQLUtils, with the series
        // reversed before drawing, just as in onClick.
        ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.TAGS,6).reversed(),bc_tags_tracker)
        // The screen opens on the most-used ordering, and notifyDataSetChanged makes the
        // RecyclerView redraw with the replaced list.
        tagsTrackerAdapter.list = mostUsed
        tagsTrackerAdapter.notifyDataSetChanged()
    }

    fun initEvents(){
        iv_tags_tracker_back.setOnClickListener(this)
        tv_tags_tracker_mostused.setOnClickListener(this)
        tv_tags_tracker_mostrecent.setOnClickListener(this)
        tv_tags_tracker_alphabetic.setOnClickListener(this)
        tv_tags_tracker_week.setOnClickListener(this)
        tv_tags_tracker_month.setOnClickListener(this)
        tv_tags_tracker_quarter.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // v is nullable; a null view yields a null id that matches no branch, so nothing happens.
        when(v?.id){
            R.id.iv_tags_tracker_back->{
                this.finish()
            }
            // Each sort tab colours itself with the theme colour and the other two white. It then
            // points the adapter at its precomputed list, so no sorting runs on click.
            R.id.tv_tags_tracker_mostused->{
                tv_tags_tracker_mostused.setTextColor(resources.getColor(R.color.theme))
                tv_tags_tracker_mostrecent.setTextColor(resources.getColor(R.color.white))
                tv_tags_tracker_alphabetic.setTextColor(resources.getColor(R.color.white))
                tagsTrackerAdapter.list = mostUsed
                tagsTrackerAdapter.notifyDataSetChanged()
            }
            R.id.tv_tags_tracker_mostrecent->{
                tv_tags_tracker_mostused.setTextColor(resources.getColor(R.color.white))
                tv_tags_tracker_mostrecent.setTextColor(resources.getColor(R.color.theme))
                tv_tags_tracker_alphabetic.setTextColor(resources.getColor(R.color.white))
                tagsTrackerAdapter.list = tags
                tagsTrackerAdapter.notifyDataSetChanged()
            }
            R.id.tv_tags_tracker_alphabetic->{
                tv_tags_tracker_mostused.setTextColor(resources.getColor(R.color.white))
                tv_tags_tracker_mostrecent.setTextColor(resources.getColor(R.color.white))
                tv_tags_tracker_alphabetic.setTextColor(resources.getColor(R.color.theme))
                tagsTrackerAdapter.list = alphabetic
                tagsTrackerAdapter.notifyDataSetChanged()
            }
            // Each range tab shows only its own indicator view and redraws the chart with a count
            // of 6, 30 or 90 for week, month and quarter. The tag list below is left as it is.
            R.id.tv_tags_tracker_week->{
                view_tags_tracker_week.visibility = View.VISIBLE
                view_tags_tracker_month.visibility = View.GONE
                view_tags_tracker_quarter.visibility = View.GONE
                tv_tags_tracker_week.setTextColor(resources.getColor(R.color.theme))
                tv_tags_tracker_month.setTextColor(resources.getColor(R.color.white))
                tv_tags_tracker_quarter.setTextColor(resources.getColor(R.color.white))
                ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.TAGS,6).reversed(),bc_tags_tracker)
            }
            R.id.tv_tags_tracker_month->{
                view_tags_tracker_week.visibility = View.GONE
                view_tags_tracker_month.visibility = View.VISIBLE
                view_tags_tracker_quarter.visibility = View.GONE
                tv_tags_tracker_week.setTextColor(resources.getColor(R.color.white))
                tv_tags_tracker_month.setTextColor(resources.getColor(R.color.theme))
                tv_tags_tracker_quarter.setTextColor(resources.getColor(R.color.white))
                ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.TAGS,30).reversed(),bc_tags_tracker)
            }
            R.id.tv_tags_tracker_quarter->{
                view_tags_tracker_week.visibility = View.GONE
                view_tags_tracker_month.visibility = View.GONE
                view_tags_tracker_quarter.visibility = View.VISIBLE
                tv_tags_tracker_week.setTextColor(resources.getColor(R.color.white))
                tv_tags_tracker_month.setTextColor(resources.getColor(R.color.white))
                tv_tags_tracker_quarter.setTextColor(resources.getColor(R.color.theme))
                ChartsUtils.initBarChart(this,SQLUtils.getTrackerCount(SQLUtils.TAGS,90).reversed(),bc_tags_tracker)
            }
        }
    }
}
