package sw.and.datalibrary.bean

/**
 *    desc   : 错误信息
 */
data class ErrorBean(
    val error_type: String,
    val message: String,
    val status: String,
)
