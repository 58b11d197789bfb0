/*
 * Lists UserBean entries as rows with a round avatar and a username, and tapping an avatar starts
 * PostActivity for that user. onCreateViewHolder inflates the shared item layout, ItemViewHolder
 * caches its views, and onBindViewHolder copies the image URL and the name from list at each
 * position.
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

class MutualFollowTrackerAdapter(val context: Context) : RecyclerView.Adapter<MutualFollowTrackerAdapter.ItemViewHolder>() {
    /**
     * Assigning a new list does not refresh the RecyclerView by itself, so the caller has to
     * notify the adapter afterwards.
     */
    var list: List<UserBean> = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_tracker_follow, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The placeholder covers the view while Glide loads the URL, and the result is shown
        // circle-cropped.
        Glide.with(context).load(list!![position].profile_pic_url).placeholder(R.mipmap.user_0)
            .apply(RequestOptions.bitmapTransform(CircleCrop())).into(holder.ivHeadImg)
        holder.tvUserName.setText(list!![position].username)
        // A recycled holder gets a new listener on each bind, so a tap opens the user now bound to
        // that row.
        holder.ivHeadImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent: Intent = Intent(context, PostActivity::class.java)
                // The user's pk is sent as a String extra, together with the username.
                intent.putExtra("userid", list!![position].pk.toString())
                intent.putExtra("username", list!![position].username)
                context.startActivity(intent)
            }
        })
    }

    override fun getItemCount(): Int {
        // An empty list yields zero rows.
        return list!!.size
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivHeadImg: ImageView
        val tvUserName: TextView
        val tvFollow: TextView

        init {
            ivHeadImg = itemView.findViewById(R.id.iv_headimg)
            tvUserName = itemView.findViewById(R.id.tv_username)
            tvFollow = itemView.findViewById(R.id.tv_follow)
        }
    }
}
