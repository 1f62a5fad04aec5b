/*
 * Base type for a room's feature modules. Each module ties a Room, a feature Type and a native
 * object pointer together. createModule picks the subclass for a Type and registers the new module
 * with its room. Owner ids come from native code or the chat module. User names and the self check
 * are then resolved through the room's usermanager module.
 */
package rtc;

import android.text.TextUtils;

public class Module {
    private static final String TAG = "Module";
    protected enum Type{
        usermanager,chat,audio,video,screen,localrecord,svrlive,MWhiteboard
    };
    /**
     * Native pointer passed in by subclass constructors. Subclass native calls use it to reach
     * their native counterpart.
     */
    protected  long nativeobj;   //pointer
	private  Type    type;
	private  Room    room;
    protected Module(Room room,Type type,long nativeobj){
        this.type=type;
        this.room=room;
        this.nativeobj=nativeobj;
    }
    protected Type  getType(){return type;}
    protected
    static Module createModule(Room room,Type type){
        Module module=null;
        switch(type){
            case usermanager: module=new MUserManager(room);break;
            case chat:module=new MChat(room);break;
            case audio:module=new MAudio(room);break;
            case video:module=new MVideo(room);break;
            case screen:module=new MScreen(room);break;
            case localrecord:module=new MLocalRecord(room);break;
            case MWhiteboard:module=new MWhiteboard(room);break;
            default:
                break;
        }
        if(null!=module){
            room.addModule(module);
        }
        return module;
    }
	public Room getRoom(){
	    return this.room;
    }
	public MUserManager getUserManager(){
	    return (MUserManager)(room.getModule(Type.usermanager));
    }
    // userid may be null
    public String getOwnerId(String userid){
        //the user manager asks the chat module
        String ownerid="";
        // Modules other than usermanager ask native code. The user manager itself has no native
        // owner lookup here, so it delegates to the room's chat module.
        if(Type.usermanager !=getType()) {
            ownerid = nativegetOwnerId(userid);
        }else{
            ownerid=room.getModule(Type.chat).getOwnerId(userid);
        }
        // Null and empty results both become "", so callers never get null from this method.
        return TextUtils.isEmpty(ownerid)? "": ownerid;
    }
    private native String  nativegetOwnerId(String userid);
    /**
     * Chains getOwnerId and getUserName, so it returns null whenever the owner id has no matching
     * user.
     */
    public String getOwnerName(String userid){
        return getUserName(getOwnerId(userid));
	}
	//unknown user,return null
    public String getUserName(String userid){
        // Relies on the room having a usermanager module registered.
        User user=getUserManager().getUser(userid);
        if(null==user)return null;
        return user.getUserName();
    }
    // userId may be null
    public boolean isSelfUser(String userId){
        if(userId==null) return false;
        return  (userId.equals(getUserManager().getSelfUserId()));
    }
    /**
     * Works with either a device id or a user id: the owner is resolved first and then compared
     * with the self user id.
     */
    public boolean isSelfDevice(String DeviceIdOrId){
        if(DeviceIdOrId==null) return false;
        return  isSelfUser(getOwnerId(DeviceIdOrId));
    }

    //---
	protected void dispose(){}
}
