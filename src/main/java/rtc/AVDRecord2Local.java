/*
 * Records a Surface plus the microphone into an MP4 file through one shared MediaRecorder, using
 * H.264 video and AMR-NB audio. startRecorder configures and starts it, stopRecord stops it, and
 * release stops it where possible and frees it.
 */
package rtc;

import android.media.MediaRecorder;
import android.view.Surface;

import java.io.IOException;

public class AVDRecord2Local {
    private MediaRecorder mMediaRecorder;

    private AVDRecord2Local() {
    }

    public static AVDRecord2Local getInstance() {
        return Builder.INSTANCE;
    }

    /**
     * The setters follow MediaRecorder's required order: sources, then output format, then file,
     * size, encoders and rates, then prepare before start. The bitrate is width*height*4, so
     * 1280x720 gives 3,686,400 bps.
     */
    public void startRecorder(Surface inputSurface, int width, int height, int frameRate,
                              String filePath) {
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        try {
            mMediaRecorder.setInputSurface(inputSurface);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            //设置保存路径
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.setVideoSize(width, height);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setVideoEncodingBitRate(width * height * 4);
            mMediaRecorder.setVideoFrameRate(frameRate);
            //准备、开始
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            // After an IOException the recorder is released and nulled, so the next call builds a
            // new one.
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    public void stopRecord() {
        if (null != mMediaRecorder) {
            // The recorder stays allocated until release() is called.
            mMediaRecorder.stop();
        }
    }

    public void release() {
        if (null != mMediaRecorder) {
            // stop before release; stop throws if the recorder was never started or already stopped.
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private static class Builder {
        private static final AVDRecord2Local INSTANCE = new AVDRecord2Local();
    }
}
