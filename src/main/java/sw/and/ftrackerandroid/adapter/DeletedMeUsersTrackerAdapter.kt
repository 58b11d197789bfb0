/*
 * Lists users as rows that each show a circular avatar and a username, using the same row layout
 * as the followers and following adapters. The caller fills list. A tap on an avatar opens
 * PostActivity for that user, passing the user's pk as a string under "userid" and the username
 * under "username".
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

class DeletedMeUsersTrackerAdapter(val context: Context) :
    RecyclerView.Adapter<DeletedMeUsersTrackerAdapter.ItemViewHolder>() {

    /**
     * This is a plain property with no setter logic. After assigning a new list the caller must
     * notify the adapter itself, or the rows keep showing the old data.
     */
    var list: List<UserBean> = arrayListOf()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_tracker_follow, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Glide shows the bundled placeholder while the URL loads, then crops the loaded image to
        // a circle.
        Glide.with(context).load(list[position].profile_pic_url).placeholder(R.mipmap.user_0)
            .apply(RequestOptions.bitmapTransform(CircleCrop())).into(holder.ivHeadImg)
        holder.tvUserName.text = list[position].username


        holder.ivHeadImg.setOnClickListener {
            val intent = Intent(context, PostActivity::class.java)
            intent.putExtra("userid", list[position].pk.toString())
            intent.putExtra("username", list[position].username)
            context.startActivity(intent)
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }


    /**
     * Looks up the row's views once per inflated row, so rebinding a recycled row does no further
     * view searches.
     */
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
