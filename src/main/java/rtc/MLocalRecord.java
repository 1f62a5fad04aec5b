/*
 * Manages local recorders for a room. Each recorder is identified by a string id that is either
 * supplied or generated as a random UUID. createRecorder writes to a file after preparing the
 * path, while createRecorder2 delivers frames to a StreamOutListener through a native listener
 * whose pointer is stored in recId2StreamOuts under the recorder id. The select methods choose the
 * video device and audio sources for a recorder. stopRecorder and stopRecorderAll stop recorders
 * and free any stream-out listener pointers they own. Failures show up as an empty id string, or
 * as -1 before any native call.
 */
package rtc;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class MLocalRecord extends Module {
    private static final String TAG = "MLocalRecord";


    /**
     * Looks up the module the room holds under Type.localrecord and casts it to this type.
     */
    public static MLocalRecord getRecord(Room room){
        return (MLocalRecord) room.getModule(Type.localrecord);

    }

    /**
     * Returns true for null or zero-length strings. It is used to reject ids and paths and to
     * decide when a UUID is generated.
     */
    private boolean invaldString(String  id){
        if(id == null || id.isEmpty() || id.equals("")){
            return true;
        }
        return false;
    }

    /**
     * Called from native code with frame data for recorders made by createRecorder2, along with
     * timestamp and format values as native code supplies them.
     */
    public interface StreamOutListener{
        public void videoStreamOut(String recorderId, long ts, int width, int height, boolean bCompleteFrame, byte[] data, int datalen);
        public void audioStreamOut(String recorderId, long ts, int channels, int samplerate, byte[] data, int datalen);
    }

    // =================for sdk =======================
    protected MLocalRecord(Room room) {
        super(room, Type.localrecord, room.nativegetMLocalRecord());
        Tlog.d(TAG, "MLocalRecord, nativeLocalRecord:"+nativeobj);

    }

    @Override
    protected void dispose(){
        // Only the native handle is cleared here. Entries still in recId2StreamOuts are counted in
        // the log but not freed; stopRecorderAll is the call that frees them.
        nativeobj = 0;
        Tlog.i(TAG, "dispose, no free streamouts:"+recId2StreamOuts.size());
    }


    //Map<recorderId, streamOutListenerNativePtr >
    private Map<String, Long> recId2StreamOuts = new LinkedHashMap<String, Long>();

    /**
     * Wraps a Java StreamOutListener in a native object and later releases it; a zero pointer
     * means creation failed.
     */
    private static native long nativeCreateStreamOutListener(StreamOutListener listener);
    private static native void nativeFreeStreamOutListener(long nativeStreamOutListener);


    /**
     * Returns the recorder id on success and an empty string on any failure. The native listener
     * is created before the id is chosen, so a failed creation exits without side effects. If
     * nativecreateRecorder2 fails, the listener is freed again, so only successful recorders leave
     * a pointer in the map.
     */
    public String createRecorder2(StreamOutListener StreamOutListener, String inputRecorderId, boolean bContinueDecode ){
        Tlog.i(TAG, "createRecorder2, out:"+StreamOutListener+" inputRecorderId:"+inputRecorderId+" continueDecode:"+bContinueDecode);
        if (null == StreamOutListener){
            Tlog.e(TAG, "createRecorder2, out is null, failed");
            return "";
        }

        long strOutNativePtr = 0;
        strOutNativePtr = nativeCreateStreamOutListener( StreamOutListener);
        if (0 == strOutNativePtr){
            Tlog.e(TAG, "createRecorder2, nativeCreateStreamOutListener failed");
            return "";
        }

        String recorderId = inputRecorderId;
        // A null or empty input gets a fresh random UUID string; any other value is used as given.
        if(invaldString(recorderId)){
            Tlog.i(TAG, "createRecorder2, inputRecorderId is invalid,so create a uuid .");
            recorderId = UUID.randomUUID().toString();
        }

        int rv = nativecreateRecorder2( strOutNativePtr, recorderId, bContinueDecode);
        if (0 == rv){
            // This entry is what lets stopRecorder and stopRecorderAll find and free the native
            // listener.
            recId2StreamOuts.put(recorderId, strOutNativePtr);
            return recorderId;
        }

        //free native StreamOutListener
        nativeFreeStreamOutListener(strOutNativePtr);
        Tlog.e(TAG, "createRecorder2, nativecreateRecorder2 failed, rv="+rv);
        return "";
    }

    /**
     * Returns the recorder id, or an empty string if the path is empty, cannot be prepared, or
     * native creation fails. A missing file is created, along with its parent directories, before
     * the native call; an existing regular file is accepted as it is.
     */
    public String createRecorder(String filePath, String inputRecorderId){
        Tlog.i(TAG, "createRecorder, filePath:"
                +filePath+ " inputRecorderId:"+inputRecorderId);
        if (invaldString(filePath)){
            Tlog.e(TAG, "createRecorder, filePath is invalid .");
            return "";
        }
        File f = new File(filePath);
        if(!f.exists()){
            // f.getParent() is null for a path with no parent component, so the parent of the
            // absolute path is used instead.
            File fdir = f.getAbsoluteFile().getParentFile();
            // mkdirs returns false when the directory already exists, so isDirectory tells that
            // case apart from a real failure. For an existing parent, the first test is true and
            // the second false, so execution continues.
            if (!fdir.mkdirs() && !fdir.isDirectory()) {
                Tlog.e(TAG, "create directory error,dir: " + f.getParent());
                return "";
            }
            try {
                // The boolean result is ignored; only an IOException aborts with an empty id.
                f.createNewFile();
            }catch (IOException e ){
                Tlog.e(TAG, "create file error,IOException: "+e.toString());
                return "";
            }
        }else {
            if (f.isDirectory()){
                Tlog.e(TAG, "file path already exists,but it's a directory." );
                return "";
            }
        }

        String recorderId = inputRecorderId;
        if(invaldString(recorderId)){
            Tlog.i(TAG, "createRecorder, inputRecorderId is invalid,so create a uuid .");
            recorderId = UUID.randomUUID().toString();
        }

        // File recorders have no stream-out listener, so nothing is added to recId2StreamOuts.
        int rv = nativecreateRecorder( filePath, recorderId);
        if (0 == rv){
            return recorderId;
        }

        Tlog.e(TAG, "createRecorder failed, return empty string .");
        return "";
    }

    /**
     * Both ids must be non-empty, or -1 is returned without calling native code; otherwise the
     * native result is returned as it is.
     */
    public int selectVideo4Recorder(String recorderId, String deviceId){
        Tlog.i(TAG, "selectVideo4Recorder, recorderId:"+recorderId+" deviceId:"+deviceId);

        if (invaldString(recorderId)){
            Tlog.e(TAG, "selectVideo4Recorder, recorderId is invalid.");
            return -1;
        }

        if (invaldString(deviceId)){
            Tlog.e(TAG, "selectVideo4Recorder, deviceId is invalid.");
            return -1;
        }
        return nativeselectVideo4Recorder(recorderId, deviceId);
    }

    /**
     * Only recorderId is checked; userId goes to native code as given.
     */
    public int selectAudio4Recorder(String recorderId, String userId){
        Tlog.i(TAG, "selectAudio4Recorder, recorderId:"+recorderId+" userId:"+userId);

        if (invaldString(recorderId)){
            Tlog.e(TAG, "selectAudio4Recorder, recorderId is invalid.");
            return -1;
        }
        return nativeselectAudio4Recorder(recorderId, userId);
    }

    public int selectAllAudio4Recorder(String recorderId){
        Tlog.i(TAG, "selectAllAudio4Recorder, recorderId:"+recorderId);

        if (invaldString(recorderId)){
            Tlog.e(TAG, "selectAllAudio4Recorder, recorderId is invalid.");
            return -1;
        }

        return nativeselectAllAudio4Recorder(recorderId);
    }

    /**
     * Same check-then-delegate pattern as selectAllAudio4Recorder.
     */
    public int selectAllAudioWithoutMe4Recorder(String recorderId){
        Tlog.i(TAG, "selectAllAudioWithoutMe4Recorder, recorderId:"+recorderId);
        if (invaldString(recorderId)){
            Tlog.e(TAG, "selectAllAudioWithoutMe4Recorder, recorderId is invalid.");
            return -1;
        }

        return nativeselectAllAudioWithoutMe4Recorder(recorderId);
    }


    public int stopRecorder(String recorderId){
        Tlog.i(TAG, "stopRecorder, recorderId:"+recorderId);

        if (invaldString(recorderId)){
            Tlog.e(TAG, "stopRecorder, recorderId is invalid.");
            return -1;
        }

        // The native stop runs first, and its result is returned whatever follows. The map lookup
        // then frees a stream-out listener only for recorders made by createRecorder2.
        int rv = nativestopRecorder(recorderId);

        if (!recId2StreamOuts.containsKey(recorderId)) {
            return rv;
        }
        // containsKey above ensures the entry exists; put only stores nonzero pointers, and the
        // zero test skips any other value.
        long strOutNativePtr = recId2StreamOuts.get(recorderId);
        if (0 != strOutNativePtr){
            nativeFreeStreamOutListener( strOutNativePtr);
        }

        // Removing the entry means a second stopRecorder for the same id does not free the pointer
        // again.
        recId2StreamOuts.remove(recorderId);
        return rv;
    }


    /**
     * Stops every native recorder, then frees each stored listener pointer and empties the map.
     * The native result is returned, and the loop runs whatever that result is.
     */
    public int stopRecorderAll(){
        Tlog.i(TAG, "stopRecorderAll");
        int rv = nativestopRecorderAll();

        for (Map.Entry<String, Long> entry : recId2StreamOuts.entrySet()) {

            nativeFreeStreamOutListener(entry.getValue());
        }

        recId2StreamOuts.clear();

       return rv;
    }
    //=================JNI interface===========================
    private native int nativecreateRecorder(String filePath, String recorderId);
    private native int nativecreateRecorder2(long strOutNativePtr, String inputRecorderId, boolean bContinueDecode );
    private native int nativeselectVideo4Recorder(String recorderId, String deviceId);
    private native int nativeselectAudio4Recorder(String recorderId, String userId);
    private native int nativeselectAllAudio4Recorder( String recorderId);
    private native int nativeselectAllAudioWithoutMe4Recorder(String recorderId);
    private native int nativestopRecorder(String recorderId);
    private native int nativestopRecorderAll();
}
