/*
 * Feeds a RecyclerView that shows one post as a header row at adapter position 0, followed by one
 * row per comment. getItemViewType picks the header type for position 0 only, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills comment rows from list shifted by one
 * and fills the header from post according to its media_type. When media_type is 8, the header
 * shows a ViewPager2 over carousel_media through PostDetailsViewPager2Adapter, with a row of dots
 * kept in step by a page callback. post and list are read on each bind, so rows show whatever
 * values they hold at that moment.
 */
package sw.and.ftrackerandroid.adapter

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import sw.and.datalibrary.bean.Comment
import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.utils.CommonNumberUtils
import sw.and.datalibrary.utils.CommonTimeUtils
import sw.and.ftrackerandroid.R

class PostDetailsAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Guards initViewPager so the carousel adapter, page dots and page callback are set up once
     * per header holder (a new holder has no pager adapter yet); rebinding the header without it
     * would add a second row of dots and a second callback.
     */
    var isInitViewPager2 = false

    /**
     * When null, the header row is still counted and created but nothing in it is bound.
     */
    var post: ItemBean? = null

    lateinit var postDetailsViewPager2Adapter: PostDetailsViewPager2Adapter

    val HEADER_VIEW = 1

    /**
     * Its value 0 differs from HEADER_VIEW, so the two row types stay distinct view types; only
     * this class can change it.
     */
    var ITEM_VIEW = 0
        private set

    /**
     * Comment at index i is shown at adapter position i + 1, because position 0 holds the header.
     */
    var list: List<Comment> = ArrayList()

    /**
     * With three comments, getItemCount is 4: position 0 is the header and positions 1 to 3 are
     * comment rows.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return HEADER_VIEW
        }
        return ITEM_VIEW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == HEADER_VIEW) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_post_details_header, parent, false)
            holder = HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_post_details, parent, false)
            holder = ItemViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {

            // position - 1 undoes the header offset, so adapter position 1 shows list[0].
            Glide.with(context)
                .load(list[position - 1].user.profile_pic_url)
                .placeholder(R.mipmap.user_0)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(holder.ivHeadImg)

            holder.tvUserName.text = list[position - 1].user.username

            holder.tvComment.text = list[position - 1].text

            // The comment's created_at is passed to CommonTimeUtils.fromNow together with
            // CommonTimeUtils.INS.
            holder.tvTime.text =
                CommonTimeUtils.fromNow(list[position - 1].created_at, CommonTimeUtils.INS)

        } else if (holder is HeaderViewHolder) {
            if (post != null) {
                if (post!!.media_type == 8) {
                    // The flag is shared across the whole adapter, so a newly created header
                    // holder would skip setup without this check; its pager having no adapter yet
                    // is what triggers setup there.
                    if (!isInitViewPager2 || holder.vpPost.adapter == null) {
                        isInitViewPager2 = true
                        initViewPager(holder, post as ItemBean)
                    }
                    // All three visibilities are set on every bind because a reused holder may
                    // still hold another branch's state.
                    holder.ivPost.visibility = View.GONE
                    holder.ivPlay.visibility = View.GONE
                    holder.vpPost.visibility = View.VISIBLE
                } else if (post!!.media_type == 2) {
                    holder.ivPost.visibility = View.VISIBLE
                    holder.ivPlay.visibility = View.VISIBLE
                    holder.vpPost.visibility = View.GONE
                    Glide.with(context)
                        .load(post!!.image_versions2.candidates[0].url)
                        .into(holder.ivPost)
                } else {
                    holder.ivPost.visibility = View.VISIBLE
                    holder.ivPlay.visibility = View.GONE
                    holder.vpPost.visibility = View.GONE
                    Glide.with(context)
                        .load(post!!.image_versions2.candidates[0].url)
                        .placeholder(R.mipmap.image_empty_icon)
                        .into(holder.ivPost)
                }

                // Both counts are rendered through CommonNumberUtils.format instead of raw
                // numbers.
                holder.tvLikeCount.text = CommonNumberUtils.format(post!!.like_count)
                holder.tvCommentsCount.text = CommonNumberUtils.format(post!!.comment_count)
                if (post!!.caption != null) {
                    holder.tvCaptionUserName.text = post!!.caption.user.username
                    holder.tvCaptionText.text = post!!.caption.text
                } else {
                    // Without a caption, the whole caption block is hidden.
                    holder.llCaption.visibility = View.GONE
                }
                // The listener reads post when tapped, not when bound; it is attached for every
                // media type, but the button is visible only for type 2.
                holder.ivPlay.setOnClickListener {
                    // The MIME type is guessed from the URL's file extension; an unknown extension
                    // gives null, and the intent then carries only the URI.
                    val extension =
                        MimeTypeMap.getFileExtensionFromUrl(post!!.video_versions[0].url)
                    val mimeType: String? =
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(Uri.parse(post!!.video_versions[0].url), mimeType)
                    context.startActivity(intent)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // one extra row for the header at position 0
        return list.size + 1
    }


    /**
     * Looks up a comment row's views once per holder, so binding does not search the layout again.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val ivHeadImg = itemView.findViewById<ImageView>(R.id.iv_headimg)

        val tvUserName = itemView.findViewById<TextView>(R.id.tv_username)

        val tvComment = itemView.findViewById<TextView>(R.id.tv_comment)

        val tvTime = itemView.findViewById<TextView>(R.id.tv_time)

    }

    /**
     * Looks up the header's views once per holder; the same holder serves the single image, the
     * video and the carousel layouts.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val ivPost = itemView.findViewById<ImageView>(R.id.iv_post)

        val ivPlay = itemView.findViewById<ImageView>(R.id.iv_play)

        val vpPost = itemView.findViewById<ViewPager2>(R.id.vp_post)

        /**
         * Receives one dot per carousel item from initViewPager.
         */
        val llPoint = itemView.findViewById<LinearLayout>(R.id.ll_point)

        val llCaption = itemView.findViewById<LinearLayout>(R.id.ll_caption)

        val tvLikeCount = itemView.findViewById<TextView>(R.id.tv_likecount)

        val tvCommentsCount = itemView.findViewById<TextView>(R.id.tv_commentscount)

        val tvCaptionUserName = itemView.findViewById<TextView>(R.id.tv_caption_username)

        val tvCaptionText = itemView.findViewById<TextView>(R.id.tv_caption_text)

    }


    /**
     * initialize the ViewPager2 adapter
     */
    fun initViewPager(holder: HeaderViewHolder, post: ItemBean) {

        // A new pager adapter is built on each setup, and its list is assigned before it is
        // attached so the first layout already has the pages.
        postDetailsViewPager2Adapter = PostDetailsViewPager2Adapter(context)
        postDetailsViewPager2Adapter.list = post.carousel_media
        holder.vpPost.adapter = postDetailsViewPager2Adapter
        // ViewPager2 keeps its pages in an internal RecyclerView as child 0; turning off
        // overscroll there removes the edge glow when swiping past the first or last page.
        val recyclerView: View = holder.vpPost.getChildAt(0)
        if (recyclerView is RecyclerView) {
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        }

        // Each dot is 30 by 30 px. Dot 0 starts white because page 0 is shown first, and each
        // later dot gets a 30 px start margin and the translucent tint.
        for (i in post.carousel_media.indices) {
            val mTextView = TextView(context).apply {
                setBackgroundResource(R.drawable.circle_solid)
            }
            val layoutParams = LinearLayout.LayoutParams(30, 30)
            if (i == 0) {
                mTextView.backgroundTintList =
                    ColorStateList.valueOf(context.resources.getColor(R.color.white))
            } else {
                layoutParams.marginStart = 30
                mTextView.backgroundTintList =
                    ColorStateList.valueOf(context.resources.getColor(R.color.black_transparent25))
            }
            mTextView.layoutParams = layoutParams
            holder.llPoint.addView(mTextView)
        }

        // Captured by the callback below, so each header holder tracks its own highlighted dot.
        var lastposition = 0

        holder.vpPost.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The previous dot is cleared before the current one is lit, so the current dot
                // still ends up white when both are the same page. For example, swiping from 0 to
                // 1 tints dot 0 translucent, dot 1 white, and then sets lastposition to 1.
                holder.llPoint.getChildAt(lastposition).backgroundTintList =
                    ColorStateList.valueOf(context.resources.getColor(R.color.black_transparent25))
                holder.llPoint.getChildAt(position).backgroundTintList =
                    ColorStateList.valueOf(context.resources.getColor(R.color.white))
                Log.e("lastposition", "$lastposition")
                Log.e("position", "$position")
                lastposition = position
            }
        })
    }
}
