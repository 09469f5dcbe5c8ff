package d.e.c.player;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

import app.base.AppContext;
import d.h.b.b.a0;
import d.h.b.b.f0;
import d.h.b.b.f1.f_2;
import d.h.b.b.i1.d0;
import d.h.b.b.i1.i0.i_2;
import d.h.b.b.i1.t;
import d.h.b.b.i1.w;
import d.h.b.b.l1.g_2;
import d.h.b.b.l1.h_2;
import d.h.b.b.m0;
import d.h.b.b.m1.b0;
import d.h.b.b.m1.v;
import d.h.b.b.n0;
import d.h.b.b.n1.c0;
import d.h.b.b.p0;
import d.h.b.b.q0;
import d.h.b.b.s;
import d.h.b.b.w0;
import d.h.b.b.x0;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Wraps one player for a view: builds it lazily in prepare, reports state, progress and size to a
 * weakly held callback.
 */
public class VideoPlayer implements q0.a_2, g_2.d_2 {

  public static final String TAG = "b";

  public PlayerView playerView;
  public TextView loadingView;
  public Uri videoUri;
  public PlayerSourceFactory sourceFactory;

  /**
   * Weak references so the player does not keep a destroyed screen or its callback alive.
   */
  public WeakReference<Context> contextRef;
  public WeakReference<PlayerCallback> callbackRef;

  public w0 player;
  public boolean playWhenReady = true;
  public int currentWindowIndex;
  public long seekPosition;

  public VideoPlayer(Context context) {
    contextRef = new WeakReference(context);
    sourceFactory = new PlayerSourceFactory(context);
    // -1 means no window to restore, so prepare starts from the default position.
    currentWindowIndex = -1;
    seekPosition = -9223372036854775807L;
  }

  public interface PlayerCallback {

    boolean onUrisPrepared(Uri[] uris);

    void onVideoSizeChanged(boolean keepCurrentFrame, int width, int height);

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
    // Does nothing without a live context or view, or when a player already exists, so repeated
    // calls never build a second player.
    if (context == null || playerView == null || player != null) {
      return;
    }
    d.h.b.b.k1.c_2 trackSelector = new d.h.b.b.k1.c_2(context);
    w0.b_2 builder = new w0.b_2(context);
    h_2.g(!builder.i);
    builder.d_4 = trackSelector;
    w0 newPlayer = builder.a();

    //注册监听
    newPlayer.S();
    // addIfAbsent keeps this listener from being registered twice.
    newPlayer.c.h.addIfAbsent(new s.a_2(this));

    //为UI绑定播放器
    playerView.setPlayer(newPlayer);
    newPlayer.p(playWhenReady);
    player = newPlayer;

    // The player stays created and bound even without a URI, so a later prepare call returns
    // early.
    if (videoUri == null) {
      Log.e(TAG, "播放视频异常");
      return;
    }
    //设置资源
    Uri[] uris = {videoUri};
    String[] extensions = {""};
    if (callbackRef != null) {
      PlayerCallback callback = callbackRef.get();
      // A callback returning true takes over source setup and the default sources are not built.
      if (callback != null && callback.onUrisPrepared(uris)) {
        return;
      }
    }
    t[] mediaSources = new t[uris.length];
    for (int i = 0; i < uris.length; i++) {
      Uri uri = uris[i];
      String extension = extensions[i];
      int type;
      // With no explicit extension the type is inferred from the URI path; a null path falls back
      // to a plain progressive source.
      if (TextUtils.isEmpty(extension)) {
        String path = uri.getPath();
        if (path == null) {
          type = 3;
        } else {
          type = c0.v(path);
        }
      } else {
        type = c0.v("." + extension);
      }
      // 0: DASH, 1: SmoothStreaming, 2: HLS, 3: other
      t mediaSource;
      switch (type) {
        case 0: {
          DashMediaSource.Factory factory = new DashMediaSource.Factory(sourceFactory.dataSourceFactory);
          if (factory.d_4 == null) {
            factory.d_4 = new d.h.b.b.i1.h0.k.c_2();
          }
          Objects.requireNonNull(uri);
          mediaSource = new DashMediaSource(null, uri, factory.b, factory.d_4, factory.a, factory.e, factory.c,
              factory.f, factory.g, false, null, null);
          break;
        }
        case 1: {
          SsMediaSource.Factory factory = new SsMediaSource.Factory(sourceFactory.dataSourceFactory);
          if (factory.c == null) {
            factory.c = new d.h.b.b.i1.j0.e.b_2();
          }
          Objects.requireNonNull(uri);
          mediaSource = new SsMediaSource(null, uri, factory.b, factory.c, factory.a, factory.d_4, factory.e,
              factory.f, factory.g, null, null);
          break;
        }
        case 2: {
          HlsMediaSource.Factory factory = new HlsMediaSource.Factory(sourceFactory.dataSourceFactory);
          i_2 hlsDataSourceFactory = factory.a;
          b0 loadErrorHandlingPolicy = factory.g;
          d.h.b.b.i1.i0.t.c_2 playlistTracker = new d.h.b.b.i1.i0.t.c_2(hlsDataSourceFactory,
              loadErrorHandlingPolicy, factory.c);
          mediaSource = new HlsMediaSource(uri, hlsDataSourceFactory, factory.b, factory.e, factory.f,
              loadErrorHandlingPolicy, playlistTracker, false, factory.h, false, null, null);
          break;
        }
        case 3:
          mediaSource = new w(uri, sourceFactory.dataSourceFactory, new f_2(), d.h.b.b.e1.f_2.a, new v(), null,
              1048576, null);
          break;
        default:
          // Any other inferred type stops preparation with an exception.
          throw new IllegalStateException("Unsupported type: " + type);
      }
      mediaSources[i] = mediaSource;
    }
    // Only the first source is used, since exactly one URI is set up.
    t mediaSource = mediaSources[0];
    boolean haveWindow = currentWindowIndex != -1;
    // Seeks to the saved window and position before the source is attached; without a saved window
    // the player starts from the default position.
    if (haveWindow) {
      newPlayer.f(currentWindowIndex, seekPosition);
    }
    boolean resetPosition = !haveWindow;

    // Release the previous source and hand the new one to the player
    newPlayer.S();
    // An earlier source is detached and its window records released before the new source is
    // attached.
    t previousSource = newPlayer.A;
    if (previousSource != null) {
      previousSource.d(newPlayer.m);
      d.h.b.b.a1.a_2 analyticsCollector = newPlayer.m;
      for (d.h.b.b.a1.a_2.a_3 windowInfo
          : new ArrayList<d.h.b.b.a1.a_2.a_3>(analyticsCollector.d_4.a)) {
        analyticsCollector.x(windowInfo.c, windowInfo.a);
      }
    }
    newPlayer.A = mediaSource;
    mediaSource.c(newPlayer.d_4, newPlayer.m);
    boolean currentPlayWhenReady = newPlayer.g();
    newPlayer.o.a();
    newPlayer.R(currentPlayWhenReady, currentPlayWhenReady ? 1 : -1);
    d.h.b.b.c0 playerImpl = newPlayer.c;
    playerImpl.k = mediaSource;
    m0 playbackInfo = playerImpl.b(resetPosition, false, true, 2);
    playerImpl.q = true;
    // The pending count is incremented before posting so the player knows a prepare is still in
    // flight.
    playerImpl.p++;
    // The second argument carries reset-position as 1 or 0 to the playback thread.
    playerImpl.f.g.a.obtainMessage(0, resetPosition ? 1 : 0, 0, mediaSource).sendToTarget();
    playerImpl.N(playbackInfo, false, 4, 1, false);
  }

  /**
   * 拖动进度条
   */
  public void seekTo(long progress) {
    Log.i(TAG, "seekTo:" + progress);
    if (player != null) {
      // Seeks within the current window; nothing happens before prepare.
      player.f(player.o(), progress);
    }
  }

  public final void setLoadingVisible(boolean visible) {
    if (loadingView == null) {
      return;
    }
    if (callbackRef != null) {
      PlayerCallback callback = callbackRef.get();
      if (callback != null) {
        // The callback gets the loading flag as its playing-changed value, so true means loading
        // is shown.
        callback.onPlayingChanged(visible);
      }
    }

    loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    // Assumes the loading view's background is an AnimationDrawable.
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
      player.p(playWhenReady); //是否准备播放
    } else {
      // Without a player the request builds one; the stored playWhenReady field, not this
      // argument, is applied.
      prepare();
    }
  }

  /**
   * 设置进度
   */
  public final void updateProgress(boolean scheduleNext) {
    // Removing the pending update first keeps only one scheduled update at a time.
    AppContext.handler.removeCallbacks(progressUpdater);
    w0 player = this.player;
    if (player == null) {
      return;
    }
    long duration = player.getDuration();
    long position = player.getCurrentPosition();
    int playbackState = player.t();
    // States 1 and 4 (idle and ended) stop rescheduling.
    if (playbackState != 1 && playbackState != 4 && scheduleNext) {
      // Calculate how long to wait before updating the position again.
      w0 currentPlayer = player;
      // While actually playing, the next update lands on a 250 ms boundary: at position 1130 the
      // delay is 250 - 130 = 120 ms; otherwise it waits a full 250 ms.
      long delayMs = (currentPlayer != null
          && currentPlayer.g() && playbackState == 3)
          ? (250 - (position % 250)) : 250;
      AppContext.handler.postDelayed(progressUpdater, delayMs);
    }
    if (callbackRef != null) {
      PlayerCallback callback = callbackRef.get();
      if (callback != null) {
        callback.onProgress(position, duration);
      }
    }
  }

  public Runnable progressUpdater = new Runnable() {
    @Override
    public void run() {
      updateProgress(true);
    }
  };

  @Override
  public void onLoadingChanged(boolean isLoading) {

  }

  @Override
  public void onPlayerError(a0 error) {

  }

  @Override
  public void onPositionDiscontinuity(int reason) {

  }

  @Override
  public void onPlaybackParametersChanged(n0 playbackParameters) {

  }

  @Override
  public void onVisibilityChange(int visibility) {

  }

  @Override
  public void onSeekProcessed() {

  }

  @Override
  public void onIsPlayingChanged(boolean isPlaying) {
    p0.a(this, isPlaying);
  }

  @Override
  public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    p0.d(this, playbackSuppressionReason);
  }

  @Override
  public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

  }

  @Override
  public void onRepeatModeChanged(int repeatMode) {

  }

  @Override
  public void onTracksChanged(d0 trackGroups, d.h.b.b.k1.h_2 trackSelections) {

  }

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    w0 currentPlayer = player;
    if (currentPlayer == null) {
      return;
    }
    f0 videoFormat = currentPlayer.r;
    Log.i(TAG, String.format("onPlayerStateChanged playbackState %d,playWhenReady %s", playbackState, playWhenReady));
    // No callbacks run until a video format is known, since size reporting needs it.
    if (videoFormat == null) {
      return;
    }
    // 2: buffering, 3: ready, 4: ended
    switch (playbackState) {
      case 3:
        // Progress keeps rescheduling only while playback is requested.
        updateProgress(playWhenReady);
        setLoadingVisible(false);
        if (callbackRef != null) {
          PlayerCallback callback = callbackRef.get();
          if (callback != null) {
            callback.onVideoSizeChanged(
                playWhenReady, videoFormat.n,
                videoFormat.o);
          }
        }
        break;
      case 2:
        setLoadingVisible(true);
        break;
      case 4:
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
  public void onTimelineChanged(x0 timeline, int reason) {
    p0.j(this, timeline, reason);
  }

  @Override
  public void onTimelineChanged(x0 timeline, Object manifest, int reason) {

  }

  public class PlaybackPosition {

    public long position;
    public long duration;
  }

}
