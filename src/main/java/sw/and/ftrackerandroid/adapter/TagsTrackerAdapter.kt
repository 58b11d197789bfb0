/*
 * Lists tags with the number of posts under each, and opens TagsPostActivity for a tapped tag. The
 * tag name and its posts travel as intent extras under "tags" and "tagspost", so the next screen
 * receives them without another lookup. The list is filled by the caller.
 */
package sw.and.ftrackerandroid.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.io.Serializable

import sw.and.datalibrary.bean.TagsBean
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.ui.activity.TagsPostActivity

class TagsTrackerAdapter(val context: Context) :
    RecyclerView.Adapter<TagsTrackerAdapter.ItemViewHolder>() {

    var list = mutableListOf<TagsBean>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_tracker_tags, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.tvTags.text = list[position].tag
        // The count is the size of posts wrapped in a string template, so setText gets text and
        // does not treat the number as a resource id.
        holder.tvTagsCount.text="${list[position].posts.size}"

        holder.rlTags.setOnClickListener {
            val intent= Intent(context, TagsPostActivity::class.java)
            intent.putExtra("tags",list[position].tag)
            // posts is cast to Serializable for putExtra; the cast succeeds only if the list's
            // runtime type implements it, otherwise ClassCastException is thrown.
            intent.putExtra("tagspost",list[position].posts as Serializable)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which
            // is not set here, so context is expected to be an Activity.
            context.startActivity(intent)
        }
    }


    override fun getItemCount(): Int {
        return list.size
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTags = itemView.findViewById<TextView>(R.id.tv_tags)
        val tvTagsCount = itemView.findViewById<TextView>(R.id.tv_tagscount)

        val rlTags = itemView.findViewById<RelativeLayout>(R.id.rl_tags)
    }
}
