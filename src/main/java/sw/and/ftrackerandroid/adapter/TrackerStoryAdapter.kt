/*
 * Binds a list of Tray items to rows inflated from item_tracker_story. Each row shows the tray
 * user's username and a circle-cropped avatar loaded with Glide. The caller fills the public list,
 * and getItemCount just reads its size. Tapping an avatar opens CommonWebViewActivity with the
 * username as the title and a stories URL built from the username and pk, so the web page does the
 * story display.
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

import sw.and.datalibrary.bean.Tray
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.ui.activity.CommonWebViewActivity

class TrackerStoryAdapter(val context: Context) : RecyclerView.Adapter<TrackerStoryAdapter.ItemViewHolder>() {
    //故事列表
    var list: MutableList<Tray> = mutableListOf()

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_tracker_story, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        //用户名
        holder.tvUserName.text = list[position].user.username

        //加载头像
        Glide.with(context).load(list[position].user.profile_pic_url)
                .placeholder(R.mipmap.user_0)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(holder.ivHeadImg)

        //点击头像-进入到故事页面
        holder.ivHeadImg.setOnClickListener {
            // The bound position is captured here, so a tap reads whatever entry sits at that
            // index when the tap happens.
            val intent = Intent(context, CommonWebViewActivity::class.java)
            intent.putExtra("title", list[position].user.username)
            // The path is stories/username/pk/, so a user alice with pk 42 gives
            // stories/alice/42/.
            intent.putExtra("url", "https://www.instagram.com/stories/" + list[position].user.username + "/" + list[position].user.pk + "/")
            context.startActivity(intent)
        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivBorder: ImageView = itemView.findViewById(R.id.iv_border)
        val ivHeadImg: ImageView = itemView.findViewById(R.id.iv_headimg)
        val tvUserName: TextView = itemView.findViewById(R.id.tv_username)
    }
}
