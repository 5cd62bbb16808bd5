/*
 * Declares an audio output sink built on Media3 types: it applies playback parameters, exposes
 * audio processors, converts durations and reports skipped frames.
 */
package audio;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.audio.AudioProcessor;

public interface AudioPlaybackSink {

    PlaybackParameters applyPlaybackParameters(PlaybackParameters playbackParameters);

    AudioProcessor[] getAudioProcessors();

    long getMediaDuration(long playoutDuration);

    long getSkippedOutputFrameCount();

    boolean setSkipSilenceEnabled(boolean skipSilence);
}
