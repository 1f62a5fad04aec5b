// Stand-in for JPush Android (cn.jiguang.sdk:jpush), which no registry serves.
// A custom (in-app) message; this service delivers notifications only.
package cn.jpush.android.api;

/**
 * Has no fields, unlike JPush's CustomMessage, which carries the message text, title and extras.
 */
public class CustomMessage {
}
