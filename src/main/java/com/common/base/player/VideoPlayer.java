/*
 * Wraps a SimpleExoPlayer bound to a PlayerView. prepare builds the player once, picks a DASH,
 * SmoothStreaming, HLS or progressive source from the URI path, and can resume at the saved window
 * and position. The instance also listens to the player: buffering shows an animated loading view,
 * ready starts progress polling and reports the video size, and ended reports completion. Progress
 * is polled on AppContext.handler through progressUpdater. Context and callback are held weakly,
 * so a collected callback simply stops receiving events.
 */
package com.common.base.player;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;

import app.base.AppContext;

import java.lang.ref.WeakReference;

public class VideoPlayer implements Player.EventListener, PlayerControlView.VisibilityListener {

  public static final String TAG = "b";

  public PlayerView playerView;
  public TextView loadingView;
  /**
   * Must be set before prepare; without it a player is built and bound, but no source is loaded.
   */
  public Uri videoUri;
  public PlayerSourceFactory sourceFactory;

  public WeakReference<Context> contextRef;
  public WeakReference<PlayerCallback> callbackRef;

  /**
   * Null until prepare succeeds; once set, further prepare calls return at once.
   */
  public SimpleExoPlayer player;
  public boolean playWhenReady = true;
  /**
   * -1 means no saved window, in which case prepare starts from the default position.
   */
  public int currentWindowIndex;
  public long seekPosition;

  public VideoPlayer(Context context) {
    contextRef = new WeakReference(context);
    sourceFactory = new PlayerSourceFactory(context);
    currentWindowIndex = -1;
    // This equals C.TIME_UNSET, so a saved window without a set position seeks to that window's
    // default position.
    seekPosition = -9223372036854775807L;
  }

  public interface PlayerCallback {

    /**
     * Returning true makes prepare stop after binding the player, leaving source setup to the
     * callback.
     */
    boolean onUrisPrepared(Uri[] uris);

    /**
     * prepare's caller passes the player's playWhenReady flag as the first argument.
     */
    void onVideoSizeChanged(boolean keepCurrentFrame, int width, int height);

    /**
     * Called from setLoadingVisible with the loading view's new visibility, so true means
     * buffering.
     */
    void onPlayingChanged(boolean isPlaying);

    void onPlaybackEnded();

    void onProgress(long position, long duration);
  }

  /**
   * 准备播放
   */
  public void prepare() {
    Context context = null;
    if (contextRef != null) {
      context = contextRef.get();
    }
    // Returns when the context was collected, when no view is attached, or when a player already
    // exists.
    if (context == null || playerView == null || player != null) {
      return;
    }
    DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
    SimpleExoPlayer newPlayer = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();

    //注册监听
    newPlayer.addListener(this);

    //为UI绑定播放器
    playerView.setPlayer(newPlayer);
    // Uses the stored flag, so a setPlayWhenReady call made before the player exists takes effect
    // here.
    newPlayer.setPlayWhenReady(playWhenReady);
    // Stored before the URI check, so later prepare calls return early even when no source was
    // set.
    player = newPlayer;

    if (videoUri == null) {
      Log.e(TAG, "播放视频异常");
      return;
    }
    //设置资源
    Uri[] uris = {videoUri};
    String[] extensions = {""};
    if (callbackRef != null) {
      PlayerCallback callback = callbackRef.get();
      if (callback != null && callback.onUrisPrepared(uris)) {
        return;
      }
    }
    MediaSource[] mediaSources = new MediaSource[uris.length];
    for (int i = 0; i < uris.length; i++) {
      Uri uri = uris[i];
      String extension = extensions[i];
      int type;
      // The extension is empty, so the type comes from the path: "/live/index.m3u8" gives
      // TYPE_HLS, "/a/manifest.mpd" gives TYPE_DASH, and "/clip.mp4" gives TYPE_OTHER.
      if (TextUtils.isEmpty(extension)) {
        String path = uri.getPath();
        // Opaque URIs have no path and are treated as progressive media.
        if (path == null) {
          type = C.TYPE_OTHER;
        } else {
          type = Util.inferContentType(path);
        }
      } else {
        type = Util.inferContentType("." + extension);
      }
      // DASH, SmoothStreaming, HLS, other
      MediaSource mediaSource;
      switch (type) {
        case C.TYPE_DASH:
          mediaSource = new DashMediaSource.Factory(sourceFactory.dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
          break;
        case C.TYPE_SS:
          mediaSource = new SsMediaSource.Factory(sourceFactory.dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
          break;
        case C.TYPE_HLS:
          mediaSource = new HlsMediaSource.Factory(sourceFactory.dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
          break;
        case C.TYPE_OTHER:
          mediaSource = new ProgressiveMediaSource.Factory(sourceFactory.dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
          break;
        default:
          // Throws after the player is already stored and bound, so prepare will not run again on
          // this instance.
          throw new IllegalStateException("Unsupported type: " + type);
      }
      mediaSources[i] = mediaSource;
    }
    // There is only one URI, so the first source is the one played.
    MediaSource mediaSource = mediaSources[0];
    boolean haveWindow = currentWindowIndex != -1;
    // Example: window 0 and seekPosition 30000 seek to 30 s before the source is set, and
    // resetPosition false keeps that seek; with -1 the player resets to the default position.
    if (haveWindow) {
      newPlayer.seekTo(currentWindowIndex, seekPosition);
    }
    boolean resetPosition = !haveWindow;

    // Release the previous source and hand the new one to the player
    newPlayer.setMediaSource(mediaSource, resetPosition);
    newPlayer.prepare();
  }

  /**
   * Builds the player again with the state saved by stop (or the defaults) and starts playback.
   */
  public void play() {
    // Delegates to prepare, so it does nothing while a player exists.
    prepare();
  }

  /**
   * 拖动进度条
   */
  public void seekTo(long progress) {
    Log.i(TAG, "seekTo:" + progress);
    if (player != null) {
      // Stays in the current window; progress is a position in milliseconds, and the call is
      // ignored without a player.
      player.seekTo(player.getCurrentWindowIndex(), progress);
    }
  }

  public final void setLoadingVisible(boolean visible) {
    // Without a loading view the callback is not notified either.
    if (loadingView == null) {
      return;
    }
    if (callbackRef != null) {
      PlayerCallback callback = callbackRef.get();
      if (callback != null) {
        callback.onPlayingChanged(visible);
      }
    }

    loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    // The background must be an AnimationDrawable; any other drawable throws ClassCastException,
    // and a null one fails on start or stop.
    AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getBackground();
    if (visible) {
      animationDrawable.start();
    } else {
      animationDrawable.stop();
    }
  }

  /**
   * 设置播放状态
   */
  public void setPlayWhenReady(boolean playWhenReady) {
    Log.i(TAG, "setPlayWhenReady:" + playWhenReady);
    if (player != null) {
      player.setPlayWhenReady(playWhenReady); //是否准备播放
    } else {
      // Without a player the request builds one, which starts with this argument.
      this.playWhenReady = playWhenReady;
      prepare();
    }
  }

  /**
   * 设置进度
   */
  public final void updateProgress(boolean scheduleNext) {
    // Clears any pending update first, so calls from state changes and from the runnable never
    // queue more than one.
    AppContext.handler.removeCallbacks(progressUpdater);
    SimpleExoPlayer player = this.player;
    if (player == null) {
      return;
    }
    // Duration can be C.TIME_UNSET while it is unknown; it is passed on unchanged.
    long duration = player.getDuration();
    long position = player.getCurrentPosition();
    int playbackState = player.getPlaybackState();
    // Player states are 1 idle, 2 buffering, 3 ready and 4 ended; polling stops when idle or
    // ended.
    if (playbackState != 1 && playbackState != 4 && scheduleNext) {
      // Calculate how long to wait before updating the position again.
      SimpleExoPlayer currentPlayer = player;
      // While playing and ready, the next tick lands on a 250 ms boundary: at position 1130 the
      // delay is 250 - 130 = 120, so the next update comes at 1250; otherwise the delay is a flat
      // 250 ms.
      long delayMs = (currentPlayer != null
          && currentPlayer.getPlayWhenReady() && playbackState == 3)
          ? (250 - (position % 250)) : 250;
      AppContext.handler.postDelayed(progressUpdater, delayMs);
    }
    if (callbackRef != null) {
      PlayerCallback callback = callbackRef.get();
      if (callback != null) {
        // Reported on every call, even when nothing is rescheduled, so the last position reaches
        // the callback.
        callback.onProgress(position, duration);
      }
    }
  }

  /**
   * Runs on AppContext.handler; while a post is pending, it holds this VideoPlayer strongly.
   */
  public Runnable progressUpdater = new Runnable() {
    @Override
    public void run() {
      updateProgress(true);
    }
  };

  /**
   * This and the other empty listener methods do nothing; only onPlayerStateChanged reacts to the
   * player.
   */
  @Override
  public void onLoadingChanged(boolean isLoading) {

  }

  @Override
  public void onPlayerError(ExoPlaybackException error) {

  }

  @Override
  public void onPositionDiscontinuity(int reason) {

  }

  @Override
  public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

  }

  @Override
  public void onVisibilityChange(int visibility) {

  }

  @Override
  public void onSeekProcessed() {

  }

  @Override
  public void onIsPlayingChanged(boolean isPlaying) {
  }

  @Override
  public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
  }

  @Override
  public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

  }

  @Override
  public void onRepeatModeChanged(int repeatMode) {

  }

  @Override
  public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

  }

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    SimpleExoPlayer currentPlayer = player;
    if (currentPlayer == null) {
      return;
    }
    Format videoFormat = currentPlayer.getVideoFormat();
    Log.i(TAG, String.format("onPlayerStateChanged playbackState %d,playWhenReady %s", playbackState, playWhenReady));
    // Until a video format is known, no state is handled, so the loading view and callbacks stay
    // unchanged.
    if (videoFormat == null) {
      return;
    }
    // 2: buffering, 3: ready, 4: ended
    switch (playbackState) {
      case 3:
        // Polling is only rescheduled when playWhenReady is true; paused in ready, the callback
        // gets a single report.
        updateProgress(playWhenReady);
        setLoadingVisible(false);
        if (callbackRef != null) {
          PlayerCallback callback = callbackRef.get();
          if (callback != null) {
            callback.onVideoSizeChanged(
                playWhenReady, videoFormat.width,
                videoFormat.height);
          }
        }
        break;
      case 2:
        // Buffering shows the loading view, which also notifies onPlayingChanged(true).
        setLoadingVisible(true);
        break;
      case 4:
        // State 1 (idle) falls through the switch with no action.
        setLoadingVisible(false);
        if (callbackRef != null) {
          PlayerCallback callback = callbackRef.get();
          if (callback != null) {
            callback.onPlaybackEnded();
          }
        }
        break;
    }
  }

  @Override
  public void onTimelineChanged(Timeline timeline, int reason) {
  }

  @Override
  public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

  }

  /**
   * Inner, non-static class, so each instance keeps a reference to its VideoPlayer.
   */
  public class PlaybackPosition {

    public long position;
    public long duration;
  }

}
