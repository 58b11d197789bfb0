/*
 * Shows UserBean entries as rows with a circular avatar and a username, and opens PostActivity for
 * a user when their avatar is tapped. onCreateViewHolder inflates the item layout, ItemViewHolder
 * looks up its views once, and onBindViewHolder fills them from list at the given position.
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

class InactiveUsersTrackerAdapter(val context: Context) :
    RecyclerView.Adapter<InactiveUsersTrackerAdapter.ItemViewHolder>() {
    /**
     * Callers replace this whole list. Assigning it does not notify the RecyclerView, so a notify
     * call must follow before the rows change on screen.
     */
    var list: List<UserBean> = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_tracker_follow, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The placeholder image shows until the avatar loads, and CircleCrop cuts the loaded
        // picture to a circle.
        Glide.with(context).load(list[position].profile_pic_url).placeholder(R.mipmap.user_0)
            .apply(RequestOptions.bitmapTransform(CircleCrop())).into(holder.ivHeadImg)
        holder.tvUserName.text = list[position].username
        // Each bind sets a new listener, which replaces the one left on this recycled view by the
        // row it showed before.
        holder.ivHeadImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent: Intent = Intent(context, PostActivity::class.java)
                // PostActivity gets the user's pk as a String under "userid" and the username
                // under "username".
                intent.putExtra("userid", list[position].pk.toString())
                intent.putExtra("username", list[position].username)
                context.startActivity(intent)
            }
        })
    }

    override fun getItemCount(): Int {
        return list.size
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
