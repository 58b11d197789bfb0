/*
 * Binds a list of ItemBean posts into RecyclerView rows inflated from item_tracker_post. For each
 * row it loads one picture with Glide, formats the like, comment and view counts with
 * CommonNumberUtils, and shows taken_at as separate date and clock text through CommonTimeUtils.
 * The caller assigns list and must notify the adapter itself, since nothing here does. A tap on a
 * row opens PostDetailsActivity for that row's item.
 */
package sw.and.ftrackerandroid.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide


import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.utils.CommonNumberUtils
import sw.and.datalibrary.utils.CommonTimeUtils
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.ui.activity.PostDetailsActivity

class PostTrackerAdapter(val context: Context) :
    RecyclerView.Adapter<PostTrackerAdapter.ItemViewHolder>() {
    /**
     * Replaced whole by the caller, since the List type is read-only here; getItemCount and
     * onBindViewHolder read it directly, so a new list appears only after a notify call.
     */
    var list: List<ItemBean> = ArrayList()

    /**
     * Looks up every child view once per inflated row, so rebinding a recycled row needs no
     * further findViewById calls.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPost: ImageView = itemView.findViewById(R.id.iv_post)
        val tvMessage: TextView = itemView.findViewById(R.id.tv_message)
        val tvLikeCount: TextView = itemView.findViewById(R.id.tv_likecount)
        val tvCommentsCount: TextView = itemView.findViewById(R.id.tv_commentscount)
        val tvViewsCount: TextView = itemView.findViewById(R.id.tv_viewcount)
        val llView: LinearLayout = itemView.findViewById(R.id.ll_view)
        val tvTimeYYMMDD: TextView = itemView.findViewById(R.id.tv_time_yy_mm_dd)
        val tvTimeHHMMSS: TextView = itemView.findViewById(R.id.tv_time_hh_mm_ss)
        val rlPost: RelativeLayout = itemView.findViewById(R.id.rl_post)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while still
        // applying the parent's layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.item_tracker_post, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The picture source depends on media_type: 8 takes the first candidate of the first
        // carousel_media entry, and every other value takes the first candidate of the item's own
        // image_versions2; an empty candidates or carousel_media list throws on the [0] index.
        if (list[position].media_type == 8) {
            Glide.with(context)
                .load(list[position].carousel_media[0].image_versions2.candidates[0].url)
                .placeholder(R.mipmap.image_empty_icon).into(holder.ivPost)
            // Each branch sets llView's visibility because holders are recycled, so a row that
            // showed a view count must hide it again when rebound to another type.
            holder.llView.visibility = View.GONE
        } else if(list[position].media_type==2) {
            Glide.with(context)
                .load(list[position].image_versions2.candidates[0].url)
                .placeholder(R.mipmap.image_empty_icon).into(holder.ivPost)
            // Only media_type 2 fills in and shows the view count; every other type leaves the old
            // text in place but hides it.
            holder.tvViewsCount.text=CommonNumberUtils.format(list[position].view_count)
            holder.llView.visibility = View.VISIBLE
        }else{
            Glide.with(context)
                .load(list[position].image_versions2.candidates[0].url)
                .placeholder(R.mipmap.image_empty_icon).into(holder.ivPost)
            holder.llView.visibility = View.GONE
        }
        // The message is set from the caption, and cleared when there is none.
        if (list[position].caption != null)
            holder.tvMessage.text = list[position].caption.text
        else holder.tvMessage.text = ""

        // Counts pass through CommonNumberUtils.format, so the row shows the formatted form rather
        // than the raw number.
        holder.tvLikeCount.text = CommonNumberUtils.format(list[position].like_count)
        holder.tvCommentsCount.text = CommonNumberUtils.format(list[position].comment_count)
        // The same taken_at value is formatted twice with the same CommonTimeUtils.INS argument,
        // once with the date pattern and once with the time pattern.
        holder.tvTimeYYMMDD.text = CommonTimeUtils.formatTime(
            CommonTimeUtils.yyyy_MM_dd, list[position].taken_at,
            CommonTimeUtils.INS
        )
        holder.tvTimeHHMMSS.text = CommonTimeUtils.formatTime(
            CommonTimeUtils.HH_mm_ss, list[position].taken_at,
            CommonTimeUtils.INS
        )
        // A tap passes the item to PostDetailsActivity as a Serializable extra under the key
        // "post", so ItemBean must be Serializable to be written.
        holder.rlPost.setOnClickListener {
            // The listener is set anew on every bind, replacing the one left from the row's
            // previous item.
            val intent= Intent(context, PostDetailsActivity::class.java)
            intent.putExtra("post",list[position])
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        // An empty list gives no rows, so onBindViewHolder is never called.
        return list.size
    }
}
