/*
 * A frame layout that hosts an ExoPlayer view with a play/pause button, a seek bar and two time
 * labels, and receives playback callbacks from a VideoPlayer helper. setPath creates the helper on
 * its first call and only replaces the URI afterwards, so it must run before play or stop. stop
 * releases the player and saves its play-when-ready flag, window and position into the helper. The
 * helper's onProgress calls move the seek bar on a 0–1000 scale, and ProgressSeekListener maps
 * that scale back to a position when the user drags.
 */
package app.mediaplay;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ui.PlayerView;
import com.dalnera.story.video.downloader.instasaver.R;

import com.google.android.exoplayer2.SimpleExoPlayer;
import app.base.AppContext;
import app.log.Logger;
import com.common.base.player.VideoPlayer;
import app.util2.TimeUtils;

import java.lang.ref.WeakReference;

public class VideoPlayerView extends FrameLayout implements VideoPlayer.PlayerCallback {
  public PlayerView playerView;
  public TextView playingTimeText;
  public SeekBar progressBar;
  public ImageView playPauseButton;
  public TextView durationText;
  public VideoPlayer playerHelper;

  public VideoPlayerView(Context context) {
    super(context);
    // inflate
    View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_video_player, this, false);
    addView(rootView, new LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    // bind
    playerView = findViewById(R.id.player_view);
    playPauseButton = findViewById(R.id.iv_play_pause_btn);
    playingTimeText = findViewById(R.id.tv_playing_time);
    progressBar = findViewById(R.id.sb_progress);
    durationText = findViewById(R.id.tv_video_duration);

    playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
    progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
  }

  /**
   * The first call wires a new helper to the player view, makes it the controller visibility
   * listener and registers this view as its callback; later calls only swap the URI.
   */
  public void setPath(String path) {
    Logger.log(Log.INFO, "VideoDisplayView", "setPath:" + path);
    if (playerHelper == null) {
      playerHelper = new VideoPlayer(AppContext.context);
      playerHelper.playerView = playerView;
      playerView.setControllerVisibilityListener(playerHelper);
      playerHelper.playerView.requestFocus();
      // A weak reference, so the helper's hold does not keep this view alive.
      playerHelper.callbackRef = new WeakReference<>(this);
    }
    playerHelper.videoUri = Uri.parse(path);
  }

  /**
   * Requires setPath to have run, because the helper is used without a null check. The progress
   * updater is removed from the shared handler first, so no onProgress arrives after the release.
   */
  public void stop() {
    Logger.log(Log.INFO, "VideoDisplayView", "stop");
    VideoPlayer helper = playerHelper;
    AppContext.handler.removeCallbacks(helper.progressUpdater);
    SimpleExoPlayer player = helper.player;
    if (player != null) {
      // remember the playback state before releasing the player
      helper.playWhenReady = player.getPlayWhenReady();
      helper.currentWindowIndex = player.getCurrentWindowIndex();
      // A non-seekable window stores TIME_UNSET, and a negative current position is raised to 0.
      helper.seekPosition = player.isCurrentWindowSeekable() ? Math.max(0L, player.getCurrentPosition()) : C.TIME_UNSET;
      player.release();
      // Clearing the field marks the player as released, so a second stop skips this block.
      helper.player = null;
    }
  }

  public void play() {
    Logger.log(4, "VideoDisplayView", "play");
    // Like stop, this needs the helper that setPath creates.
    playerHelper.play();
  }

  @Override public void onPlaybackEnded() {
    playPauseButton.setImageResource(R.mipmap.ve_video_play);
  }

  @Override
  public void onVideoSizeChanged(boolean playWhenReady, int width, int height) {
    Logger.log(Log.INFO, "VideoDisplayView", "onVideoReady playWhenReady:" + playWhenReady
        + ", width:" + width + ", height:" + height);
    // The pause icon shows while playback is meant to run, and the play icon shows otherwise.
    playPauseButton.setImageResource(playWhenReady ?
        R.mipmap.ve_video_pause : R.mipmap.ve_video_play);
  }

  @Override
  public void onPlayingChanged(boolean isPlaying) {
  }

  @Override
  public boolean onUrisPrepared(Uri[] uris) {
    return false;
  }

  @Override
  public void onProgress(long currentPosition, long duration) {
    // Updates are skipped until a positive duration is known, which also rules out TIME_UNSET, a
    // negative constant.
    if (duration <= 0) {
      return;
    }
    // The position is capped at the duration.
    long newPosition = currentPosition > duration ? duration : currentPosition;

    // Example: position 15000 of 60000 ms gives 15000*1000/60000 = 250 on the 0–1000 bar.
    progressBar.setProgress((int) (duration == C.TIME_UNSET || duration == 0 ?
        0 : (newPosition * 1000L / duration)));
    durationText.setText(TimeUtils.formatDuration(duration));
    playingTimeText.setText(TimeUtils.formatDuration(newPosition));
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  public static final int INITIAL_STATE = 0;
}
