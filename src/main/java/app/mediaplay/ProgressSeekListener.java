/*
 * Turns user drags on the video seek bar into player seeks and updates the shown playing time.
 * Progress runs on a 0–1000 scale, which is mapped onto the current media's duration. The player
 * is read through the owning VideoPlayerView's helper. Changes not made by the user are ignored,
 * and the start and stop tracking callbacks do nothing.
 */
package app.mediaplay;

import android.widget.SeekBar;

import com.google.android.exoplayer2.C;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.common.base.player.VideoPlayer;
import app.util2.TimeUtils;

/** 进度拖动监听器  */
public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
  public final VideoPlayerView videoView;

  public ProgressSeekListener(VideoPlayerView videoView) {
    this.videoView = videoView;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (fromUser) {
      VideoPlayer playerHelper = videoView.playerHelper;
      SimpleExoPlayer player;
      long duration = playerHelper != null && (player = playerHelper.player) != null ? player.getDuration() : 0;
      // Progress is in thousandths of the duration: with duration 60000 ms and progress 250 the
      // position is 60000*250/1000 = 15000 ms, and an unset duration gives 0.
      long newPosition = duration == C.TIME_UNSET ? 0 : (duration * progress) / 1000L;
      videoView.playingTimeText.setText(TimeUtils.formatDuration(newPosition));
      // keep the seek position within [0, duration]
      long seekPosition = 0;
      // With no helper or player the duration is 0, so every position is clamped to 0; a negative
      // position falls through and keeps seekPosition at 0.
      if (newPosition > duration) {
        seekPosition = duration;
      } else if (newPosition >= 0) {
        seekPosition = newPosition;
      }
      videoView.playerHelper.seekTo(seekPosition);
      videoView.playingTimeText.setText(TimeUtils.formatDuration(seekPosition));
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
