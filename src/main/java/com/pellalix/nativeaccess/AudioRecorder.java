/*
 * Records microphone audio into one fixed AMR file in the app's external cache folder, and plays
 * audio from a given source. One recorder and one player are kept in static fields, shared by
 * every call. start must come before stop, and stop hands back the file path only when the
 * recorder stopped without error. Starting while a recording is active fails instead of
 * restarting, while playing always releases any earlier player first.
 */
package com.pellalix.nativeaccess;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

/**
 * 音频录制类
 */
public final class AudioRecorder {

    //录音用
    private static MediaRecorder mediaRecorder;
    //播放用
    private static MediaPlayer mediaPlayer = null;

    /**
     * 开始录制
     */
    private static boolean doStart() {
        // A live recorder means start was called without a matching stop, so a second recording is
        // refused rather than replacing the first.
        if(mediaRecorder != null)
            return false;

        // The cache folder may not exist yet on first use, and the recorder cannot write its
        // output file without it.
        String dirPath = FileUtil.externalCacheDir();
        if(!FileUtil.isDirectoryExist(dirPath))
            FileUtil.addDirectory(dirPath);

        //创建音频文件,录制完成的音频文件还是存到这里
        String filePath = dirPath + "record.amr";

        // The audio source must be set before the output format, and the encoder after the format,
        // all before prepare.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 设置麦克风
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);//录出来的语音是压缩后的格式
        mediaRecorder.setOutputFile(filePath);//设置录出来的音频要放在哪个文件
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//设置以什么方式录音

        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            Log.e("AudioRecorder", e.getMessage());
            // Frees the microphone so a later start can try again.
            mediaRecorder.release();
            mediaRecorder = null;
            return false;
        }

        return true;
    }

    public static boolean playRecord(String url) {
        // Releasing the old player first means a new playback stops the previous one instead of
        // overlapping it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        boolean playRet = true;
        mediaPlayer = new MediaPlayer();
        try {
            // Only IOException is caught below; other exceptions from the player calls reach the
            // caller.
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setLooping(false);
        } catch (IOException e) {
            Log.e("PlayRecord","播放失败");
            playRet = false;
        }
        return playRet;
    }

    public static boolean start() {
        return doStart();
    }

    public static String stop() {
        // Returns an empty string when no recording is in progress or none was captured,
        // otherwise the path that doStart wrote to.
        String filePath = "";
        if(mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when no audio was captured yet, so the file holds no recording.
                Log.e("AudioRecorder", "stop: " + e.getMessage());
                mediaRecorder.release();
                mediaRecorder = null;
                return filePath;
            }
            mediaRecorder.release();
            mediaRecorder = null;

            // Rebuilt exactly as doStart built it, so the two paths must stay in step.
            String dirPath = FileUtil.externalCacheDir();
            filePath = dirPath + "record.amr";
        }

        return filePath;
    }

    public static void stopPlayRecord() {
        // Does nothing when no player exists; releasing also ends any playback in progress.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
