// Stand-in for JPush Android (cn.jiguang.sdk:jpush), which no registry serves.
// The result of an alias operation (setAlias/deleteAlias): the alias, the caller's sequence, 0 when it took.
package cn.jpush.android.api;

import java.io.Serializable;

public class JPushMessage implements Serializable {
    private final String alias;
    private final int sequence, errorCode;

    public JPushMessage(String alias, int sequence, int errorCode) {
        this.alias = alias;
        this.sequence = sequence;
        this.errorCode = errorCode;
    }

    public String getAlias() { return alias; }

    public int getSequence() { return sequence; }

    public int getErrorCode() { return errorCode; }
}
