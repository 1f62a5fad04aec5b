/*
 * Process-wide singleton that watches connectivity changes and notifies registered listeners. init
 * stores a context, registers a broadcast receiver for connectivity changes and records the
 * starting status. Each broadcast recomputes the status. Listeners are called when the status
 * changes, or when Wi-Fi stays active but its network name differs. enable(false) unregisters
 * everything but keeps the context, and enable(true) registers again with it. Listeners can only
 * be added once init has created the list, and disabling empties the list.
 */
package rtc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.LinkedList;
import java.util.List;

class NetworkProber{
    private static final String TAG = "NetworkProber";
    private static NetworkProber	_networkProber	=null;
    private static final IntentFilter FILTER = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    
    public enum Status{
    	Network_Wifi_Actived,
    	Network_Mobile_Actived,
    	Network_Diconnected
    }

    List<Listener> _listeners;
    Context _context;
    Status	_netStatus;
    ConnectivityChangeReceiver _receiver;
    Intent _intent;
    /**
     * The instance is created lazily on the first call and reused afterwards.
     */
    public static NetworkProber instance(){
    	if(_networkProber==null){
    		_networkProber=new NetworkProber();
    	}
    	return _networkProber;
    }
    private boolean isEnable=true;
    public boolean isEnable(){return  isEnable;}
    /**
     * Re-enabling calls init with the saved context. Disabling calls unInit, which also empties
     * the listener list, so listeners must register again after a disable and enable cycle.
     */
    public void enable(boolean enable){
        if(isEnable==enable)return;
        isEnable=enable;
        if(enable) {
            // init only accepts a context while none is stored
            Context context=_context;
            _context=null;
            init(context);
        }
        else {
            // keep the context so that re-enabling can register again
            Context context=_context;
            unInit();
            _context=context;
        }
    }
    /**
     * Returns false if the argument is null or a context is already stored. When disabled, only
     * the context is kept; no receiver is registered and the list is not created.
     */
    public boolean init(Context context){
    	if(_context==null && context !=null){
    		Tlog.i(TAG,"init, context="+context+",_listeners="+(_listeners==null?0:_listeners.size()));
    		_context=context;
    		if(!isEnable) return true;
    		if(_listeners==null)
    			_listeners=new LinkedList<Listener>();
    		_receiver=new ConnectivityChangeReceiver();
    		// The receiver is registered before the first status read, so changes after this point
    		// are delivered to onReceive.
    		_intent=_context.registerReceiver(_receiver, FILTER);
    		_netStatus=getNetworkStatus(_context);
    		return true;
    	}else{
    		Tlog.w(TAG, "init, invalid arg or context has init. this.context="+_context+",context="+context);
            return false;
    	}
    }
    /**
     * The list object is emptied but kept, so registerReceiver still succeeds after unInit. The
     * method always returns true.
     */
    public boolean unInit(){
		Tlog.i(TAG, "unInit, _context="+_context+",_receiver="+_receiver);
    	if(_context!=null && _receiver!=null){
    		_context.unregisterReceiver(_receiver);
    	}
    	if(_listeners!=null){
        	synchronized(_listeners){
        		_listeners.clear();
        	}
        }
    	_intent=null;
    	_receiver=null;
    	_context=null;
    	return true;
    }
    /**
     * Returns false only before an enabled init has created the list. The same listener can be
     * added more than once, and each copy is notified.
     */
    public boolean registerReceiver(Listener receiver){
    	Tlog.v(TAG,"registerReceiver, receiver="+receiver);
        if(_listeners==null)
    		return false;
    	synchronized(_listeners){
			_listeners.add(receiver);
		}
    	return true;
    }
    public boolean unregisterReceiver(Listener receiver){
    	Tlog.v(TAG, "unregisterReceiver, receiver="+receiver);
    	if(_listeners==null)
    		return false;
		synchronized(_listeners){
			_listeners.remove(receiver);
		}
    	return true;
    }
    public interface Listener {
        public void onNetworkChanged(Status status);
    }

    String _wificurName;
    boolean _wifiNameChanged=false;
    /**
     * _wifiNameChanged is reset on every call. Active network types other than Wi-Fi and mobile
     * count as disconnected.
     */
    private Status getNetworkStatus(Context context){
    	if(context==null)return Status.Network_Diconnected;
    	_wifiNameChanged=false;
    	ConnectivityManager mConnectivityManager =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(mConnectivityManager==null){
        	Tlog.e(TAG,"getNetworkStatus, getSystemService failed.");
            return Status.Network_Diconnected;
        }
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo == null)
            return Status.Network_Diconnected;//no active network
        
        if(!mNetworkInfo.isConnected())
            return Status.Network_Diconnected;
        if((ConnectivityManager.TYPE_WIFI==mNetworkInfo.getType())){
        	if(_wificurName!=null){
        		// Names are compared without case, so "HomeNet" then "homenet" counts as
        		// unchanged. The first Wi-Fi name seen never sets the flag.
        		_wifiNameChanged=!_wificurName.equalsIgnoreCase(mNetworkInfo.getExtraInfo());
        	}
        	_wificurName=mNetworkInfo.getExtraInfo();
        	return Status.Network_Wifi_Actived;
        }else if(mNetworkInfo.getType()==ConnectivityManager.TYPE_MOBILE){
        	return Status.Network_Mobile_Actived;
        }else{
        	Tlog.w(TAG,"getNetworkStatus, type="+mNetworkInfo.toString());
        	return Status.Network_Diconnected;
        }
    }
    public
    class ConnectivityChangeReceiver extends BroadcastReceiver{
        @Override
        public final void onReceive(Context context, Intent intent){
        	Status curStatus=getNetworkStatus(context);
        	// Moving from one Wi-Fi network to another keeps Network_Wifi_Actived but sets the
        	// name flag, so listeners are told again with the same status.
        	if(_netStatus!=curStatus ||
        			(Status.Network_Wifi_Actived == _netStatus &&_wifiNameChanged)){
        		_netStatus=curStatus;
	    		// Callbacks run while holding the list lock, so register and unregister calls from
	    		// other threads wait until all listeners are notified.
	    		synchronized(_listeners){
		    		for(Listener listener:_listeners)
	    				listener.onNetworkChanged(_netStatus);
		    		}
        	 }
        }
    }
}
