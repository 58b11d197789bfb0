/*
 * A tag with its posts; copy() shares the same mutable posts list.
 */
package sw.and.datalibrary.bean

data class TagsBean(
    var tag: String,
    var posts: MutableList<ItemBean>
)
