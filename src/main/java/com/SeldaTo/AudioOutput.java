package com.SeldaTo;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.google.m;

/**
 * Holds at most one streaming AudioTrack. start() replaces any existing track, and pause() only
 * gates write(), so the track itself keeps running.
 */
public final class AudioOutput
{
    private AudioTrack track = null;
    private PlaybackListener listener = new PlaybackListener();
    private boolean paused = false;
    
    /**
     * Returns 1 on success and 0 on failure. Only 8 or 16 bits per sample and 1 or 2 channels are
     * accepted; anything else returns 0 before any track is created.
     */
    public final int start(final int sampleRate, final int channels, final int bitPerSample, final int minBufferSize)
    {    
        // Clean up the old track if it exists
        if (track != null)
        {
            track.stop();
            track.release();
        }
        
        // The caller's size is kept unless it is below the device minimum.
        int bufferSize = minBufferSize;
        
        // Decide the pcm format
        int pcmFormat, channelConfig;
        switch (bitPerSample)
        {
        case 8:
            pcmFormat = AudioFormat.ENCODING_PCM_8BIT;
            break;
            
        case 16:
            pcmFormat = AudioFormat.ENCODING_PCM_16BIT;
            break;
        
        default:
            return 0 ;
        }
        
        switch (channels)
        {
        case 1:
            channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
            break;
        
        case 2:
            channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
            break;
            
        default:
            return 0;
        }
        
        // Along with the size of buffer, it calculates the notification period
        int periodNotification = 4096;
        
        // Get the min buffer size
        final int androidBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, pcmFormat);
        // When the caller's buffer already meets the device minimum, the notification period stays
        // at 4096 frames.
        if (bufferSize < androidBufferSize)
        {
            // Use at least the minimum buffer size of the device
            bufferSize = androidBufferSize;
            
            // Derive the notification period from the buffer size
            periodNotification = bufferSize / (bitPerSample * channels / 8);
        }
        
        // Create a new buffer
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                                     pcmFormat, bufferSize, AudioTrack.MODE_STREAM);
        
        // Setting callbacks
        track.setPlaybackPositionUpdateListener(listener);
        // Every period, and at any marker, the listener calls m.c().
        track.setPositionNotificationPeriod(periodNotification);

        // Make sure the track is ready
        if (track.getState() != AudioTrack.STATE_INITIALIZED || track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED)
        {
            track.release();
            track = null;
            return 0;
        }
        
        // Start playing
        track.play();
        
        return 1;
    }

    /**
     * Expects start() to have created a track first. While paused or not playing, the requested
     * size is reported as written, so the caller drops the data instead of waiting. Otherwise the
     * AudioTrack result is returned.
     */
    public final int write(final short[] data, final int size)
    {
        // If not playing or paused, just return the request size
    	// otherwise the play timer will keep accumulate if paused
        if (paused || track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
        	return size;
        
        // Write pcm data to buffer
        return track.write(data, 0, size);
    }
    
    /**
     * Calling this again does nothing, because the track reference is cleared.
     */
    public final void stop()
    {
        if (track != null)
        {
            track.stop();
            track.release();
        }
        track = null;
    }
    
    /**
     * Only affects write(). The track is not paused.
     */
    public final void pause()
    {
        paused = true;
    }
    
    public final void resume()
    {
        paused = false;
    }
    
    /**
     * Marker and periodic callbacks both make the same call.
     */
    private final class PlaybackListener implements AudioTrack.OnPlaybackPositionUpdateListener
    {
		@Override
		public final void onMarkerReached(AudioTrack track)
		{
			m.c();
		}

		@Override
		public final void onPeriodicNotification(AudioTrack track)
		{
			m.c();
		}
    }
}
