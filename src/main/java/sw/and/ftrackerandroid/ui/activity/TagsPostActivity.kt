/*
 * Shows a list of posts handed over by the starting intent, titled with a tag string, and reuses
 * PostTrackerAdapter for the rows. All data comes from the intent, so there is no loading or
 * refreshing, and the back icon closes the screen.
 */
package sw.and.ftrackerandroid.ui.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_tags_post.*
import sw.and.datalibrary.bean.ItemBean
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.adapter.PostTrackerAdapter
import sw.and.ftrackerandroid.utils.SystemUiUtils

class TagsPostActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var postTrackerAdapter: PostTrackerAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tags_post)
        SystemUiUtils.setFitSystemWindow(this, true)
        SystemUiUtils.setStatusBarFullTransparent(
            window,
            false
        )
        SystemUiUtils.addStatusView(
            this,
            R.drawable.title_bg
        )
        // initViews must come first because initData assigns to the lateinit adapter.
        initViews()
        initData()
        initEvents()
    }

    fun initViews() {
        rv_tags_post.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        postTrackerAdapter = PostTrackerAdapter(this)
        rv_tags_post.adapter = postTrackerAdapter
    }

    fun initData() {
        // A missing "tags" extra yields null, which leaves the title empty.
        tv_tags_post_title.text = intent.getStringExtra("tags")
        var list: MutableList<ItemBean> = ArrayList()
        // Callers must put a Serializable list of ItemBean under "tagspost". If the extra is
        // absent, casting null to this non-null type throws, and the element type is not checked
        // here.
        list=intent.getSerializableExtra("tagspost") as MutableList<ItemBean>
        postTrackerAdapter.list = list
        postTrackerAdapter.notifyDataSetChanged()

    }

    fun initEvents() {
        iv_tags_post_back.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_tags_post_back -> {
                finish()
            }

        }
    }
}
