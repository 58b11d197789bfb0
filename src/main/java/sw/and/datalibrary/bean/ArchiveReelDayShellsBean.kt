package sw.and.datalibrary.bean

//存档合集
data class ArchiveReelDayShellsBean(
    val items: List<ItemBean>?,
    val max_id: String?,
    val more_available: Boolean,
    val num_results: Int,
    val status: String
)
