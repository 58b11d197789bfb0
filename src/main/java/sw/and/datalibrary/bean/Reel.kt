package sw.and.datalibrary.bean

/**
 * A user's current story reel.
 */
data class Reel(
    val items: List<ItemBean>
)
