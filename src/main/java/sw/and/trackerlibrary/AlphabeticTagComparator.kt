/*
 * Orders TagsBean objects by tag using compareValues, where a null sorts first.
 */
package sw.and.trackerlibrary

import java.util.Comparator

import sw.and.datalibrary.bean.TagsBean

class AlphabeticTagComparator : Comparator<TagsBean> {
    override fun compare(o1: TagsBean, o2: TagsBean): Int =
        compareValues(o1.tag, o2.tag)

}
