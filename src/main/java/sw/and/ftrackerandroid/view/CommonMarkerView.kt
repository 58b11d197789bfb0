/*
 * Chart marker popup that shows the highlighted entry's y value as a whole number, drawn centered
 * just above the touched point.
 */
package sw.and.ftrackerandroid.view

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import sw.and.ftrackerandroid.R

class CommonMarkerView(
    context: Context?,
    layoutResource: Int
) : MarkerView(context, layoutResource) {
    override fun refreshContent(
        e: Entry,
        highlight: Highlight?
    ) {
        val tvContent: TextView = findViewById<TextView>(R.id.tv_marker_count)
        // toInt truncates toward zero, so a y value of 12.7 shows as 12; super runs afterwards so
        // the marker is sized to the new text.
        tvContent.text = e.y.toInt().toString()
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // Shifts the marker left by half its width and up by its full height, so a 100x40 marker
        // gets the offset (-50, -40).
        return MPPointF(
            -(width / 2.0f),
            (-height).toFloat()
        )
    }
}
