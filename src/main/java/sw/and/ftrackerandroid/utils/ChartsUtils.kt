package sw.and.ftrackerandroid.utils

import android.content.Context

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter

import sw.and.datalibrary.bean.TrackerCountBean
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.view.CommonMarkerView

object ChartsUtils {
    /**
     * Draws one bar per list item, at x equal to its index and with height equal to its count, and
     * keeps the dates as axis labels. isTracker switches to wider bars, hides the x labels and
     * turns off touch.
     */
    fun initBarChart(
        context: Context,
        list: List<TrackerCountBean>,
        barChart: BarChart,
        isTracker: Boolean = false
    ) {
        val valueList = ArrayList<BarEntry>()
        val dateList = ArrayList<String>()
        val listSize = list.size
        for (i in 0 until listSize) {
            valueList.add(BarEntry(i.toFloat(), list[i].count.toFloat()))
            dateList.add(list[i].date)
        }

        val barDataSet = BarDataSet(valueList, "count")
        barDataSet.color = context.resources.getColor(R.color.theme)
        barDataSet.setDrawValues(false)
        val barData = BarData(barDataSet)

        // Bar width is in x-axis units. With more than 7 items it is fixed, and otherwise it grows
        // with the count. For example, 5 items give 0.30 in tracker mode and 0.10 otherwise.
        if (list.size > 7) {
            if (isTracker) {
                barData.barWidth = 0.42f
            } else {
                barData.barWidth = 0.14f
            }

        } else {
            if (isTracker) {
                barData.barWidth = 0.06f * list.size
            } else {
                barData.barWidth = 0.02f * list.size
            }
        }
        barChart.data = barData

        val description: Description = barChart.description
        description.isEnabled = false
        val legend: Legend = barChart.legend
        legend.isEnabled = false

        val xAxis: XAxis = barChart.xAxis
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // xlimit
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                // The axis value is turned back into an index into dateList. The modulo keeps the
                // index below list.size for values past the last bar.
                return dateList[value.toInt() % list.size]
            }
        }
        xAxis.labelCount = list.size
        xAxis.granularity = 1f
        xAxis.textColor = context.resources.getColor(R.color.white)
        if (isTracker) {
            xAxis.setDrawLabels(false)
        }


        // ylimit
        barChart.axisLeft.setDrawGridLines(false)
        barChart.axisLeft.setDrawAxisLine(false)
        barChart.axisLeft.setDrawLabels(false)
        // The y range runs from zero to the largest count, so the tallest bar fills the height.
        // For counts 3, 8 and 5 the maximum is 8.
        barChart.axisLeft.axisMinimum = 0f
        if (list.size > 0) {
            var max = list[0].count
            for (i in 1 until list.size) {
                if (max < list[i].count) {
                    max = list[i].count
                }
            }
            barChart.axisLeft.axisMaximum = max.toFloat()
        }


        val rightYAxis: YAxis = barChart.axisRight
        rightYAxis.isEnabled = false
        if (isTracker) {
            // With touch off, tapping cannot highlight a bar, so the marker is not shown in
            // tracker mode.
            barChart.setTouchEnabled(false)
        }
        barChart.isDoubleTapToZoomEnabled = false
        barChart.isScaleEnabled = false
        barChart.setPinchZoom(false)
        // Clears any highlight left from earlier data shown in this chart.
        barChart.highlightValue(null)

        // At most 7 bars show at once. With more items the range is held at exactly 7 so the chart
        // scrolls, and with fewer the range equals the item count.
        barChart.setVisibleXRangeMaximum(7f)
        if (list.size > 7) {
            barChart.setVisibleXRangeMinimum(7f)
        } else {
            barChart.setVisibleXRangeMinimum(list.size.toFloat())
        }

        barChart.marker = CommonMarkerView(context, R.layout.marker_barchart)
        // Called after the data and axis settings change, so the chart recalculates before the 600
        // ms vertical animation.
        barChart.notifyDataSetChanged()
        barChart.animateY(600)
    }

}
