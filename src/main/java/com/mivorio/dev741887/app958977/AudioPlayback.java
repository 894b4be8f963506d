/*
 * Lists the states that audio playback can be in.
 */
package com.mivorio.dev741887.app958977;

public class AudioPlayback {
    public enum PlaybackState {
        Stopped, Playing, Preparing, Paused
    }
}
