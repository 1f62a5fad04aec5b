package rtc;

/**
 * Room Role and Privilege Control
 */
public class RolePrivilege {
	private static final String TAG = "RolePrivilege";
	private String role;
	private int privileges;
	public interface Listener{
        /**
         * The privileges of a user have been changed.
         * 
         * @param userid your config userId
         * @param privileges Permission value after modification
         */
        void onUserPrivilegesNotify(String userid, int privileges);
        /**
         * The user role is changed by the server, and the new privilege is notified. After callback, the client needs to processed of
         * interface responsiveness
         * 
         * @param userid 
         * @param role User role changed
         */
        void onUserRoleNotify(String userid,String role);
        /**
         * The server has modify the role property
         * @param  role
         * @param  privileges      After modification of the permission value
         */
        void onRolePrivilegesNotify(String role,int  privileges);
	}
	
	public  RolePrivilege(){
		
	
	}
	public  int  setDefaultRole(String role){
		Tlog.i(TAG,"setDefaultRole,role:"+role);
        return nativesetDefaultRole(role);
	}
	public  String getDefaultRole(){
        return nativegetDefaultRole();
	}
	// To update the permission value of a role
    public  int  updateRolePrivileges(String userRole, int userPrivilege){
		Tlog.i(TAG,"updateRolePrivileges,role:"+userRole+",privileges:"+userPrivilege);
        return nativesetRolePrivilege(userRole,userPrivilege);
	}
    public  int  getRolePrivileges(String UserRole){
        return nativegetRolePrivilege(UserRole);
	}
    public int updateUserRole(String userId,String userRole){
		Tlog.i(TAG,"updateUserRole,userId:"+userId+",role:"+userRole);
        return nativeupdateUserRole(userId,userRole); 
	}
	public int updateUserPrivileges(String userId,int userPrivilege){
		Tlog.i(TAG,"updateUserRole,userId:"+userId+",privileges:"+userPrivilege);
        return nativeupdateUserPrivileges(userId,userPrivilege); 
	}

	/**
	 * role is never assigned in this class, so this returns false unless set
	 * elsewhere.
	 */
	public   boolean isRole(String role){
		return this.role != null && this.role.equals(role);
	}
	/**
	 * True if any bit of privilege is present, not all; pass one flag to test a single right.
	 * privileges is never assigned here and stays 0, so this returns false.
	 */
	public boolean hasPrivilege(int privilege){
		return hasFlag(privileges, privilege);
	}
	/**
     * Clear the given bits from a permission set
     * @param priv_set Permission set
	 * @param priv_bit bits to clear
     */
	public static int clearFlag(int priv_set, int priv_bit){
		return (priv_set & (~priv_bit));
	}
	
	/**
	 * Example: setFlag(0x1, 0x2) is 0x3.
	 */
	public static int setFlag(int priv_set, int priv_bit){
		return (priv_set |priv_bit);
	}
	/**
	 * Example: hasFlag(0x3, 0x6) is true because 0x2 overlaps.
	 */
	public static  boolean hasFlag(int priv_set, int priv_bit){
		return (0!=(priv_set & priv_bit));
	}
	//  ---->flag
    public  static final int privilege_room_grantrole             =      0x8000000;//The highest permission to modify user role
    /**
     * Sign bit of the int; this value is negative in Java.
     */
    public  static final int privilege_room_grantprivilege        =      0x80000000;// The highest permission to modify user permissions
    public  static final int privilege_room_updateroleprivilege   = 	0x20000000;// Permission to modify role privileges
    public  static final int privilege_room_updateappdata         =      0x1000000;
    public  static final int privilege_room_closeroom             =      0x2000000;
    public  static final int privilege_room_updateroomstatus      =	0x4000000;
    public  static final int privilege_room_kickoutuser           =    0x8000000;
    public  static final int privilege_audio_openmicrophone       =	0x10;
    public  static final int privilege_audio_openremotemicrophone =	0x20;
    public  static final int privilege_chat_privatemessage        =    0x2;
    public  static final int privilege_chat_publicsmessage        = 0x1;
    public  static final int privilege_video_subscriblecamera     =	0x100;
    public  static final int privilege_video_publishcamera        = 0x200;
    public  static final int privilege_video_publishremotecamera  = 0x400;
    public  static final int privilege_video_setpublishcapbility  = 0x800;
    public  static final int privilege_screen_publishscreen       = 0x10000;

/////---------------------------------------------------------------------////
    private native   int   nativesetDefaultRole(String userRole);
    private native   String  nativegetDefaultRole();
    private native     int   nativesetRolePrivilege(String userRole, int userPrivilege);
    private native     int   nativegetRolePrivilege(String UserRole);
    private native     int   nativeupdateUserPrivileges(String userId, int userPrivilege);
    private native     int   nativeupdateUserRole(String userId, String userRole);
	
}
