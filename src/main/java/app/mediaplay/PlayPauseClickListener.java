/*
 * Play/pause button handler for VideoPlayerView that reads the ExoPlayer's position and duration,
 * then toggles playback, shows the play icon at the end, or restarts from zero when out of range.
 */
package app.mediaplay;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.R;

import com.common.base.player.VideoPlayer;

import com.google.android.exoplayer2.SimpleExoPlayer;

public final class PlayPauseClickListener implements View.OnClickListener {

    private final VideoPlayerView displayView;

    public PlayPauseClickListener(VideoPlayerView displayView) {
        this.displayView = displayView;
    }

    @Override
    public final void onClick(View view) {
        SimpleExoPlayer player = displayView.playerHelper.player;
        VideoPlayer.PlaybackPosition playbackPosition = null;
        // With no player yet, playbackPosition stays null and the click does nothing.
        if (player != null) {
            playbackPosition = displayView.playerHelper.new PlaybackPosition();
            playbackPosition.duration = player.getDuration();
            playbackPosition.position = player.getCurrentPosition();
        }

        if (playbackPosition != null) {
            // ExoPlayer reports an unknown duration as a negative value, so position 0 then fails
            // the upper bound and the click restarts from zero.
            if (0 <= playbackPosition.position
                    && playbackPosition.position <= playbackPosition.duration) {

                // Toggle play/pause while the position is inside the track
                int switchResourceId = R.mipmap.ve_video_pause;
                SimpleExoPlayer player2 = displayView.playerHelper.player;
                boolean playing = player2 != null && player2.getPlayWhenReady();
                // At 5000 of 30000 ms while playing, playback pauses and the icon becomes play;
                // while paused, playback resumes and the pause icon stays.
                if (playbackPosition.position < playbackPosition.duration) {

                    displayView.playerHelper.setPlayWhenReady(!playing);
                    if (playing) {
                        switchResourceId = R.mipmap.ve_video_play;
                    }

                    displayView.playPauseButton.setImageResource(switchResourceId);
                } else {
                    // A position equal to the duration means the end was reached; only the icon
                    // changes and playback is left as is.
                    displayView.playPauseButton.setImageResource(R.mipmap.ve_video_play);
                }
            } else {
                // Position outside the track: restart from the beginning
                displayView.playerHelper.seekTo(0L);
                displayView.playerHelper.setPlayWhenReady(true);
                displayView.playPauseButton.setImageResource(R.mipmap.ve_video_pause);
            }
        }
    }
}
