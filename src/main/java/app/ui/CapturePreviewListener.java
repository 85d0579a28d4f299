/*
 * Listens to an ExoPlayer instance for CapturePreviewActivity and ties the activity's progress bar
 * to buffering, so the bar is visible only while the player is in STATE_BUFFERING and gone in
 * every other state. Each other callback forwards to the Player.Listener default method, which in
 * ExoPlayer 2 has an empty body, so those overrides change no behaviour and can be filled in one
 * by one. The listener keeps a strong reference to the activity for as long as the player keeps
 * the listener.
 */
package app.ui;

import android.view.View;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import braterix.social.finixapp.CapturePreviewActivity;

import java.util.List;

public final class CapturePreviewListener implements com.google.android.exoplayer2.Player.Listener {
    /**
     * Supplies progressBar, which must already be set when the player reports its first state
     * change, or onPlaybackStateChanged throws a NullPointerException.
     */
    public final CapturePreviewActivity activity;

    public CapturePreviewListener(CapturePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unused")
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    @SuppressWarnings("unused")
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    @SuppressWarnings("unused")
    public void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    @Override
    @SuppressWarnings("unused")
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    /**
     * States arrive as the Player.STATE_* ints. Example: IDLE to BUFFERING shows the bar,
     * BUFFERING to READY hides it, and ENDED or a drop back to IDLE after an error also hide it,
     * so the bar can't stay on screen once playback stops. Views may only be changed on the main
     * thread, so this relies on the player delivering its callbacks on that looper.
     */
    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_BUFFERING) {
            activity.progressBar.setVisibility(View.VISIBLE);
        } else {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressWarnings("unused")
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    @SuppressWarnings("unused")
    public void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }

    @Override
    @SuppressWarnings("unused")
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    @SuppressWarnings("unused")
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    @SuppressWarnings("unused")
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    /**
     * Older list form of the cue callback; ExoPlayer calls both this and the CueGroup variant
     * below for each cue update, so handling cues in both would handle them twice.
     */
    @Override
    @SuppressWarnings("unused")
    public void onCues(List<Cue> cues) {
        Player.Listener.super.onCues(cues);
    }

    @Override
    @SuppressWarnings("unused")
    public void onCues(CueGroup cueGroup) {
        Player.Listener.super.onCues(cueGroup);
    }

    @Override
    @SuppressWarnings("unused")
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    @SuppressWarnings("unused")
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    /**
     * Unlike onPlayerError, this also fires with null when an earlier error is cleared, for
     * example after the player is prepared again.
     */
    @Override
    @SuppressWarnings("unused")
    public void onPlayerErrorChanged(PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    @SuppressWarnings("unused")
    public void onAudioSessionIdChanged(int audioSessionId) {
        Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
    }

    /**
     * Called after the individual callbacks of one player update, with the set of events that
     * fired; handling related changes here avoids reacting to intermediate states.
     */
    @Override
    @SuppressWarnings("unused")
    public void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    @SuppressWarnings("unused")
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    @SuppressWarnings("unused")
    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
    }

    @Override
    @SuppressWarnings("unused")
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    @SuppressWarnings("unused")
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    @SuppressWarnings("unused")
    public void onTracksChanged(Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
    }

    @Override
    @SuppressWarnings("unused")
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
    }

    @Override
    @SuppressWarnings("unused")
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    @SuppressWarnings("unused")
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    /**
     * Older twin of onIsLoadingChanged. Loading means media data is being fetched, which can
     * happen during normal playback and is not the same as the buffering state that drives the
     * progress bar.
     */
    @Override
    @SuppressWarnings("unused")
    public void onLoadingChanged(boolean isLoading) {
        Player.Listener.super.onLoadingChanged(isLoading);
    }

    /**
     * isPlaying is true only when the state is READY, playWhenReady is set and playback is not
     * suppressed, so it can stay false while the bar is already hidden.
     */
    @Override
    @SuppressWarnings("unused")
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    @SuppressWarnings("unused")
    public void onRepeatModeChanged(int repeatMode) {
        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    @SuppressWarnings("unused")
    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
    }

    @Override
    @SuppressWarnings("unused")
    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
    }

    /**
     * Older combined callback that ExoPlayer still calls alongside onPlaybackStateChanged and
     * onPlayWhenReadyChanged; putting the progress-bar logic here as well would run it twice per
     * change.
     */
    @Override
    @SuppressWarnings("unused")
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    /**
     * Fires only when a new error occurs; the player then moves to STATE_IDLE, and that state
     * change is what hides the progress bar through onPlaybackStateChanged.
     */
    @Override
    @SuppressWarnings("unused")
    public void onPlayerError(PlaybackException error) {
        Player.Listener.super.onPlayerError(error);
    }

    @Override
    @SuppressWarnings("unused")
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    @SuppressWarnings("unused")
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    @SuppressWarnings("unused")
    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
    }

    /**
     * Older form of the discontinuity callback above; both are called for the same position jump.
     */
    @Override
    @SuppressWarnings("unused")
    public void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override
    @SuppressWarnings("unused")
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(parameters);
    }
}
