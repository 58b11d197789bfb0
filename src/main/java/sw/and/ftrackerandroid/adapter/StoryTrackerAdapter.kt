/*
 * Binds a list of ItemBean stories into rows of the same item_tracker_post layout that posts use.
 * Each row gets one Glide-loaded picture, its viewer_count, its caption and its taken_at date and
 * time. The like and comment containers are hidden on every bind, so their counts are still
 * formatted but never seen. Rows have no click handling, and list is a plain property that the
 * caller swaps before notifying the adapter.
 */
package sw.and.ftrackerandroid.adapter

import android.content.Context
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

class StoryTrackerAdapter(val context: Context) :
    RecyclerView.Adapter<StoryTrackerAdapter.ItemViewHolder>() {
    /**
     * Read directly by getItemCount and onBindViewHolder, so assigning a new list redraws nothing
     * until the caller notifies the adapter.
     */
    var list: List<ItemBean> = ArrayList()
    /**
     * Holds the same views as the post row, plus the like and comment containers that this adapter
     * hides.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPost: ImageView = itemView.findViewById(R.id.iv_post)
        val tvMessage: TextView = itemView.findViewById(R.id.tv_message)
        val tvLikeCount: TextView = itemView.findViewById(R.id.tv_likecount)
        val tvCommentsCount: TextView = itemView.findViewById(R.id.tv_commentscount)
        val tvViewsCount: TextView = itemView.findViewById(R.id.tv_viewcount)
        val llView: LinearLayout = itemView.findViewById(R.id.ll_view)
        val llComment: LinearLayout = itemView.findViewById(R.id.ll_comment)
        val llLike: LinearLayout = itemView.findViewById(R.id.ll_like)
        val tvTimeYYMMDD: TextView = itemView.findViewById(R.id.tv_time_yy_mm_dd)
        val tvTimeHHMMSS: TextView = itemView.findViewById(R.id.tv_time_hh_mm_ss)
        val rlPost: RelativeLayout = itemView.findViewById(R.id.rl_post)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Reuses the post layout, so every id that ItemViewHolder looks up must exist in
        // item_tracker_post.
        val view = LayoutInflater.from(context).inflate(R.layout.item_tracker_post, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Only media_type 8 loads from the first carousel_media entry; the 2 branch and the else
        // branch load the same first image_versions2 candidate, so every value other than 8 gives
        // the same result.
        if (list[position].media_type == 8) {
            Glide.with(context)
                .load(list[position].carousel_media[0].image_versions2.candidates[0].url)
                .placeholder(R.mipmap.image_empty_icon).into(holder.ivPost)
        } else if(list[position].media_type==2) {
            Glide.with(context)
                .load(list[position].image_versions2.candidates[0].url)
                .placeholder(R.mipmap.image_empty_icon).into(holder.ivPost)
        }else{
            Glide.with(context)
                .load(list[position].image_versions2.candidates[0].url)
                .placeholder(R.mipmap.image_empty_icon).into(holder.ivPost)
        }

        // Hidden on every bind, so no recycled row shows likes or comments even though their text
        // is still set below.
        holder.llLike.visibility=View.GONE
        holder.llComment.visibility=View.GONE
        // Stories use viewer_count rather than view_count, and llView's visibility is never
        // changed here, so it stays as the layout declares it.
        holder.tvViewsCount.text=CommonNumberUtils.format(list[position].viewer_count)
        // The message is set from the caption, and cleared when there is none.
        if (list[position].caption != null)
            holder.tvMessage.text = list[position].caption.text
        else holder.tvMessage.text = ""

        holder.tvLikeCount.text = CommonNumberUtils.format(list[position].like_count)
        holder.tvCommentsCount.text = CommonNumberUtils.format(list[position].comment_count)
        // The date and clock text come from the same taken_at, formatted with the yyyy_MM_dd and
        // HH_mm_ss patterns and the same CommonTimeUtils.INS argument.
        holder.tvTimeYYMMDD.text = CommonTimeUtils.formatTime(
            CommonTimeUtils.yyyy_MM_dd, list[position].taken_at,
            CommonTimeUtils.INS
        )
        holder.tvTimeHHMMSS.text = CommonTimeUtils.formatTime(
            CommonTimeUtils.HH_mm_ss, list[position].taken_at,
            CommonTimeUtils.INS
        )
    }

    override fun getItemCount(): Int {
        // An empty list gives no rows.
        return list.size
    }
}
