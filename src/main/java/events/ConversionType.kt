/*
 * Maps a raw string to ConversionType, returning OTHER for anything unmatched.
 */
package events

internal enum class ConversionType {
    MOBILE_APP_INSTALL, CUSTOM, OTHER;

    companion object {
        fun fromRawValue(rawValue: String): ConversionType {
            if (rawValue == "MOBILE_APP_INSTALL") {
                return MOBILE_APP_INSTALL
            } else if (rawValue == "CUSTOM_APP_EVENTS") {
                return CUSTOM
            }
            return OTHER
        }
    }
}
