/*
 * Holds the signed-in user's profile fields and account flags as immutable values. LoginBean nests
 * one as its logged_in_user field.
 */
package sw.and.datalibrary.bean

/**
 * Every property type here is non-nullable, unlike error_type in LoginBean, so each value is
 * expected to be present.
 */
data class LoggedInUserBean(
    val allow_contacts_sync: Boolean,
    val allowed_commenter_type: String,
    val can_boost_post: Boolean,
    val can_see_organic_insights: Boolean,
    val country_code: Long,
    val full_name: String,
    val has_anonymous_profile_picture: Boolean,
    val has_placed_orders: Boolean,
    val is_business: Boolean,
    val is_private: Boolean,
    val is_verified: Boolean,
    val national_number: Long,
    val phone_number: String,
    val pk: Long,
    val profile_pic_url: String,
    val reel_auto_archive: String,
    val show_insights_terms: Boolean,
    val username: String
)
