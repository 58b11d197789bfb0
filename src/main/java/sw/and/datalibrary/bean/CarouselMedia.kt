package sw.and.datalibrary.bean

import java.io.Serializable

/**
 * One picture of a carousel post.
 */
data class CarouselMedia(
    val image_versions2: ImageVersions2
) : Serializable
