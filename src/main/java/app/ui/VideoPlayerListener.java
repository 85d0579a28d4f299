package app.ui;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.m0;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import braterix.social.finixapp.VideoViewActivity;

import java.util.List;

/**
 * Player.Listener for VideoViewActivity. Only playback-state changes carry logic of their own
 * here. Every other callback passes this listener and its arguments unchanged to a static method
 * on m0.
 */
public final class VideoPlayerListener implements Player.Listener {
    /**
     * Held so state changes can toggle the activity's progressBar. The player's reference to this
     * listener keeps the activity reachable as long as the listener stays registered.
     */
    public final VideoViewActivity activity;

    public VideoPlayerListener(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        // Each forwarding override passes this as the first argument, so m0 receives the listener
        // itself along with the event data.
        m0.a(this, audioAttributes);
    }

    @Override
    public final void onAudioSessionIdChanged(int i) {
        m0.b(this, i);
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {
        m0.c(this, commands);
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
        m0.d(this, cueGroup);
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        m0.f(this, deviceInfo);
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
        m0.g(this, volume, muted);
    }

    @Override
    public final void onEvents(Player player, Player.Events events) {
        m0.h(this, player, events);
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
        m0.i(this, isLoading);
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        m0.j(this, isPlaying);
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        m0.k(this, isLoading);
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        m0.l(this, maxSeekToPreviousPositionMs);
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int i) {
        m0.m(this, mediaItem, i);
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        m0.n(this, mediaMetadata);
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        m0.o(this, metadata);
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        m0.p(this, playWhenReady, reason);
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        m0.q(this, playbackParameters);
    }

    @Override
    public final void onPlaybackStateChanged(int i) {
        // the progress view is shown only while buffering
        if (i == 2) {
            // 0 is View.VISIBLE.
            this.activity.progressBar.setVisibility(0);
        } else {
            // 8 is View.GONE, which also frees the bar's layout space. Every state other than 2
            // hides it, including idle, ready and ended.
            this.activity.progressBar.setVisibility(8);
        }
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int i) {
        m0.s(this, i);
    }

    @Override
    public final void onPlayerError(PlaybackException playbackException) {
        m0.t(this, playbackException);
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException playbackException) {
        m0.u(this, playbackException);
    }

    /**
     * This combined callback is only forwarded. The progress bar is driven solely by
     * onPlaybackStateChanged.
     */
    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        m0.v(this, playWhenReady, playbackState);
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        m0.w(this, mediaMetadata);
    }

    @Override
    public final void onPositionDiscontinuity(int i) {
        m0.x(this, i);
    }

    @Override
    public final void onRenderedFirstFrame() {
        m0.z(this);
    }

    @Override
    public final void onRepeatModeChanged(int i) {
        m0.A(this, i);
    }

    @Override
    public final void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        m0.B(this, seekBackIncrementMs);
    }

    @Override
    public final void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        m0.C(this, seekForwardIncrementMs);
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        m0.D(this, shuffleModeEnabled);
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        m0.E(this, skipSilenceEnabled);
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
        m0.F(this, width, height);
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int i) {
        m0.G(this, timeline, i);
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
        m0.H(this, trackSelectionParameters);
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        m0.I(this, tracks);
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        m0.J(this, videoSize);
    }

    @Override
    public final void onVolumeChanged(float volume) {
        m0.K(this, volume);
    }

    /**
     * The List form of onCues is a separate overload from the CueGroup form. Both are overridden,
     * so whichever one the player calls is forwarded.
     */
    @Override
    public final void onCues(List list) {
        m0.e(this, list);
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2, int i) {
        m0.y(this, positionInfo, positionInfo2, i);
    }
}
