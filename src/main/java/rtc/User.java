/*
 * Represents one participant: userId, name, app data and user agent strings, with null arguments
 * turned into "", plus a UserStatus bit mask. UserStatus keeps device presence and on/off flags in
 * high bits and ten bits of app-defined info in the low bits, edited through RolePrivilege's flag
 * helpers. Users compare and hash by userId alone.
 */
package rtc;

public class User {
    public static class UserStatus {
        /**
         * microphone_has, microphone_on, camera_has and camera_on take the top four bits (31 down
         * to 28) and screen_on bit 25; none overlaps the info bits 0x3FF.
         */
        public static final int microphone_has  = 0x80000000; //microphone attribute, 0: no, 1: has
        public static final int camera_has      = 0x20000000;
        public static final int microphone_on   = 0x40000000; //microphone status, 1: on, 0: off
        public static final int camera_on       = 0x10000000;
        public static final int screen_on       = 0x02000000;

        public static final int userinfo_flag   = 0x000003FF; //bit0-bit9, user data of AV define

        private int status;

        public UserStatus()
        {
            this.status = 0;
        }

        /**
         * User passes the raw status int through this constructor; the public one always starts
         * empty.
         */
        protected UserStatus(int status)
        {
            this.status = status;
        }

        public boolean hasMicrophone() {
            return RolePrivilege.hasFlag(status, microphone_has);
        }

        public boolean hasCamera() {
            return RolePrivilege.hasFlag(status, camera_has);
        }


        public boolean isAudioOn() {
            return RolePrivilege.hasFlag(status, microphone_on);
        }

        public boolean isVideoOn() {
            return RolePrivilege.hasFlag(status, camera_on);
        }

        public boolean isScreenOn() {
            return RolePrivilege.hasFlag(status, screen_on);
        }

        /**
         * Passes its argument to setFlag as a mask; the mask is not restricted, so it can touch
         * the info bits 0x3FF as well.
         */
        public void setStatus(int count) {
            status = RolePrivilege.setFlag(status, count);
        }

        public void clearStatus(int count) {
            status = RolePrivilege.clearFlag(status, count);
        }

        public int getStatus() {
            return status;
        }

        /* bit0-bit9, user data of AV define */
        public void setInfo(int info) {
            // Only bits 0-9 are replaced: they are cleared, then info masked to 0x3FF is added,
            // which relies on the clear having emptied them. setInfo(0x412) keeps 0x012, so
            // getInfo then returns 0x12.
            status = RolePrivilege.clearFlag(status, userinfo_flag);
            status += info & userinfo_flag;
        }

        public int getInfo() {
            // With status 0x40000012 this returns 0x12, dropping the microphone_on bit.
            return status & userinfo_flag;
        }
    }

    public static String AVD_userId_allUser = "userId2allUser"; //send msg parameters, send message to all users
    public static String AVD_userId_allUserWithoutMe = "userId2withoutMe";  //send msg parameters, send message to all users without me

    private String userId = "";		//app's userId
    private String userName = "";
    private String userData = "";
    private UserStatus status;
    private String userAgent = "";

    /**
     * There is no userAgent parameter: the guarded assignment reads the field, already "" from its
     * initializer, so it stays empty.
     */
    protected User(String id, String name, int status, String userdata) {
        this.userId = (id != null) ? id : "";
        this.userName = (name != null) ? name : "";
        this.userData = (userdata != null) ? userdata : "";
        this.status = new UserStatus(status);
        this.userAgent = (userAgent != null) ? userAgent : "";
    }

    public User(String id, String name, int status, String userdata, String userAgent) {
        this.userId = (id != null) ? id : "";
        this.userName = (name != null) ? name : "";
        this.userData = (userdata != null) ? userdata : "";
        this.status = new UserStatus(status);
        this.userAgent = (userAgent != null) ? userAgent : "";
    }

    /**
     * Starts with every status bit clear; userAgent stays "" as in the protected constructor.
     */
    public User(String id, String name, String userdata) {
        this.userId = (id != null) ? id : "";
        this.userName = (name != null) ? name : "";
        this.userData = (userdata != null) ? userdata : "";
        this.status = new UserStatus(0);
        this.userAgent = (userAgent != null) ? userAgent : "";
    }

    //get userId transfer by user(app layer)
    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = (userName != null) ? userName : "";
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = (userData != null) ? userData : "";
    }

    /**
     * Returns the live UserStatus, so setStatus or setInfo on it changes this user.
     */
    public UserStatus getStatus() {
        return status;
    }

    /**
     * Package-private and unguarded: a null here is stored, so getUserAgent can then return null.
     */
    void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public boolean equals(Object e) {
        // Equality is by userId alone; a non-User argument is never equal. hashCode is
        // overridden to match.
        if (!(e instanceof User)) {
            return false;
        }
        User user = (User) e;
        if (user == null) {
            return false;
        }
        return user.getUserId().equals(getUserId());
    }

    @Override
    public int hashCode() {
        // Constructors map a null id to "", so getUserId never yields null here and hashing cannot
        // fail on it.
        return getUserId().hashCode();
    }

    @Override
    public String toString() {
        // UserStatus has no toString of its own, so status prints as Object's default
        // class-and-hash text, not the bit mask.
        return "User: id=" + userId + ",status=" + status + ",name=" + userName +"userAgent=" + userAgent;
    }
}
