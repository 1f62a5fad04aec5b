/*
 * Immutable-from-outside value types for network statistics delivered from native code. The base
 * class holds bitrates and loss rates. RoomStats adds connection addresses and available
 * bandwidth, and MediaStats adds per-stream audio levels or video frame details. The subclass
 * constructors pass the shared figures to the base constructor and replace null strings with "".
 * Each toString prints its own fields first, then appends the base figures.
 */
package rtc;

/**
 * Statistics for network performance
 */
public class NetworkStats {
    /**
     * The receiving bitrate, in bps
     */
    protected int    bps_received;
    /**
     * Sending counterpart of bps_received, printed next to it by toString.
     */
    protected int    bps_sent;
    /**
     * Lost packet rate, 0% to 100%
     */
    protected int    lostpercent;
    /**
     * Receiving lost packet rate, 0% to 100%
     */
    protected int    lostpercent_received;
    /**
     * Transmit the packet loss rate, 0% to 100%
     */
    protected int    lostpercent_sent;


    /**
     * The constructor is protected, so only subclasses and this package can build a plain
     * NetworkStats.
     */
    protected NetworkStats(int bps_received,
                        int bps_sent,
                        int lostpercent,
                        int lostpercent_received,
                        int lostpercent_sent ){
        this.bps_received              = bps_received;
        this.bps_sent                  = bps_sent;
        this.lostpercent               = lostpercent;
        this.lostpercent_received      = lostpercent_received;
        this.lostpercent_sent          = lostpercent_sent;
    }
    /**
     * Read-only getters. The fields are protected, so outside the package they can only be read
     * through these methods.
     */
    public int getBps_received(){return bps_received;}
    public int getBps_sent(){return bps_sent;}
    public int getLostpercent(){return lostpercent;}
    public int getLostpercent_received(){return lostpercent_received;}
    public int getLostpercent_sent(){return lostpercent_sent;}
    @Override
    public String toString(){
        // Output starts with a space, so subclasses can append it directly after their own text.
        return " Net: bps_received="+bps_received
                +",bps_sent="+bps_sent
                +",lostpercent="+lostpercent
                +",lostpercent_received= "+lostpercent_received
                +",lostpercent_sent="+lostpercent_sent;
    }
    public static class RoomStats extends NetworkStats{
        /**
         * The local host address:port
         */
        protected String     local_address;

        /**
         * Peer address:port
         */
        protected String     remote_address;

        /**
         * Transport type label. Like the two addresses, it is stored as "" when null is passed.
         */
        protected String   transport_type;
        /**
         * Available receive bit rate
         */
        protected int      available_receive_bandwidth;

        /**
         * Available send bit rate
         */
        protected int      available_send_bandwidth;

        /**
         * RoomStats is public and forwards the five shared figures unchanged to the base
         * constructor.
         */
        public RoomStats(int bps_received,
                          int bps_sent,
                          int lostpercent,
                          int lostpercent_received,
                          int lostpercent_sent,
                          String local_address,
                          String remote_address,
                          String transport_type,
                          int available_receive_bandwidth,
                          int available_send_bandwidth){
            super(bps_received,bps_sent,lostpercent,lostpercent_received,lostpercent_sent);
            // Null strings become "", so the getters and toString never return or print null for
            // these fields.
            this.local_address             = (local_address==null)?"":local_address;
            this.remote_address            = (remote_address==null)?"":remote_address;
            this.transport_type            = (transport_type==null)?"":transport_type;
            this.available_receive_bandwidth = available_receive_bandwidth;
            this.available_send_bandwidth    = available_send_bandwidth;
        }
        public String getLocal_address(){return local_address;}
        public String getremote_address(){return remote_address;}
        public String getTransport_type(){return transport_type;}
        public int getAvailable_receive_bandwidth(){return available_receive_bandwidth;}
        public int getAvailable_send_bandwidth(){return available_send_bandwidth;}
        public String toString(){
            // For example, local "a", remote "b", type "udp", receive 500, send 300 prints
            // "RoomStats: address local=a,remote=b,type=udp,available receive=500,send=300 Net:
            // ...".
            return "RoomStats: address local="+local_address
                    +",remote="+remote_address
                    +",type="+transport_type
                    +",available receive="+available_receive_bandwidth
                    +",send="+available_send_bandwidth
                    + super.toString();
        }
    }
    public static class MediaStats extends NetworkStats{
        /**
         * media type, like "audio" or "video"
        */
        protected  String  media_type;

        /**
         * codec name
         */
        protected  String  codec_name;
        /**
         *local sound acquisition level
        */
        protected   int audio_input_level;
        /**
         *the sound of playing level
        */
        protected    int  audio_output_level ;
        /**
         * the video frame width
        */
        protected   int   frame_width;
        /**
         *the video frame height
        */
        protected   int   frame_height;
        /**
         *video frame rate
        */
        protected  int    frame_rate;
        /**
         * Audio levels and frame fields are all stored, but toString prints only the set that
         * matches media_type.
         */
        public   MediaStats(int bps_received,
                            int bps_sent,
                            int lostpercent,
                            int lostpercent_received,
                            int lostpercent_sent,
                            String media_type,
                            String codec_name,
                            int audio_input_level,
                            int audio_output_level,
                            int frame_width,
                            int frame_height,
                            int frame_rate){
            super( bps_received,
                    bps_sent,
                    lostpercent,
                    lostpercent_received,
                    lostpercent_sent);
            // A null media_type becomes "", so the equals check in toString cannot throw because
            // of a null argument.
            this.media_type            = (media_type==null)?"":media_type;
            this.codec_name            = (codec_name==null)?"":codec_name;
            this.audio_input_level     = audio_input_level;
            this.audio_output_level    = audio_output_level;
            this.frame_width           = frame_width;
            this.frame_height          = frame_height;
            this.frame_rate            = frame_rate;
        }

        public String getMedia_type(){return media_type;}
        public String getCodec_name(){return codec_name;}
        public int getFrame_width(){return frame_width;}
        public int getFrame_height(){return frame_height;}
        public int getFrame_rate(){return frame_rate;}
        public int getAudio_input_level(){return audio_input_level;}
        public int getAudio_output_level(){return audio_output_level;}
        public String toString(){
            String tmp="";
            // Only exactly "audio", case-sensitive, shows input and output levels. Anything else,
            // including "" or "Audio", shows width, height and fps. For example, video at 640x480
            // and 30 fps adds ",width=640,height=480,fps=30".
            if(media_type.equals("audio")){
                tmp+= ",input="+audio_input_level+",output="+audio_output_level;
            }else{
                tmp+= ",width="+frame_width+",height="+frame_height+",fps="+frame_rate;
            }
            return "MediaStats: media_type="+media_type
                    +",codec="+codec_name
                    + tmp
                    + super.toString();
        }
    }
}
