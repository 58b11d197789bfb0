/*
 * Renders UserBean entries as rows with a circular avatar and a username, and launches
 * PostActivity for a user when their avatar is tapped. ItemViewHolder resolves the row views once,
 * and onBindViewHolder reads list at the bound position to load the image, set the name and attach
 * the tap handler.
 */
package sw.and.ftrackerandroid.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

import sw.and.datalibrary.bean.UserBean
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.ui.activity.PostActivity

class NonFollowerVisitorTrackerAdapter(val context: Context) :
    RecyclerView.Adapter<NonFollowerVisitorTrackerAdapter.ItemViewHolder>() {
    /**
     * This list is mutable, so callers may edit it in place or replace it. Either way the adapter
     * must be notified before the rows update.
     */
    var list: MutableList<UserBean> = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.item_tracker_follow, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Glide shows the placeholder during loading and then sets the circle-cropped avatar.
        Glide.with(context).load(list[position].profile_pic_url)
            .placeholder(R.mipmap.user_0)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(holder.ivHeadImg)
        holder.tvUserName.text = list[position].username
        // Each bind replaces the listener left by this view's previous row.
        holder.ivHeadImg.setOnClickListener(View.OnClickListener {
            val intent = Intent(context, PostActivity::class.java)
            // The extras carry the pk converted to a String and the username.
            intent.putExtra("userid", list[position].pk.toString())
            intent.putExtra("username", list[position].username)
            context.startActivity(intent)
        })
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These lookups run once per holder at construction, not on each bind.
         */
        val ivHeadImg: ImageView = itemView.findViewById(R.id.iv_headimg)
        val tvUserName: TextView = itemView.findViewById(R.id.tv_username)
        val tvFollow: TextView = itemView.findViewById(R.id.tv_follow)

    }
}
