/*
 * Plays 16-bit PCM audio through an Android AudioTrack in stream mode. start replaces any current
 * track with one sized to the platform minimum buffer for the sample rate and begins playback,
 * write feeds bytes to it, and stop halts and releases it.
 */
package com.bririrel.auvilink.www.soundwaveiot;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class AudioPlayer {

    private boolean playing = false;
    private int channelConfig  = 2;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private AudioTrack track = null;

    public AudioPlayer(){
        track = null;
    }


    public int start( int sampleRate) {
        stop();
        int byteBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        track = new AudioTrack(AudioManager.STREAM_MUSIC,
                sampleRate, channelConfig,
                audioFormat, byteBufferSize, AudioTrack.MODE_STREAM);
        track.play();
        playing = true;
        return 0;
    }

    public void write(byte[] buffer,  int offset,  int size) {
        try{
            // Null or empty buffers are ignored, and any exception from the track is swallowed,
            // including the one raised when write runs before start.
            if(buffer==null || buffer.length==0) return;
            track.write(buffer,offset,size);
        }catch (Exception e){
        }
    }

    public int stop(){
        if(track != null && playing){
            track.stop();
            track.release();
            playing = false;
        }
        return 0;
    }

}
