// Stand-in for JPush Android (cn.jiguang.sdk:jpush), which no registry serves.
// A command result of the push service's own connection; none happens here.
package cn.jpush.android.api;

public class CmdMessage {
}
