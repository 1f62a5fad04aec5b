/*
 * Holds pacssvrip, pacssvrport, SDK keys and URLs, and videoPort, with every value kept as a
 * String.
 */
package cn.ralsavo.lanwon.bean

data class ConfigByHost(
    val pacssvrip: String,
    val pacssvrport: String,
    val sdkAccessKey: String,
    val sdkBaseUrl: String,
    val sdkSecretKey: String,
    val sdkserverURl: String,
    val videoPort: String
)
