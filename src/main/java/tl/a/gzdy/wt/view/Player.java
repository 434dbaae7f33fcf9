/*
 * Wraps a MediaPlayer that streams a video URL onto a SurfaceView and mirrors playback in a
 * SeekBar. playUrl resets the player and prepares it asynchronously. onPrepared then starts
 * playback and the updateProgress runnable, which reposts itself every second while playing. The
 * surface callbacks attach or detach the display as the surface comes and goes. When the view
 * leaves its window, progress updates stop and the player is released.
 */
package tl.a.gzdy.wt.view;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;

/**
 * 视频播放：MediaPlayer 把网络视频画在 SurfaceView 上，进度显示在 SeekBar 上
 */
public class Player implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, SurfaceHolder.Callback {
	/**
	 * Created with the Player, so callers' seek bar listeners always find it.
	 */
	public MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	private boolean hasSurface = false;
	private SeekBar skbProgress;
	/**
	 * A Handler made with no arguments is bound to the constructing thread's looper, so progress
	 * updates run on that thread.
	 */
	private Handler handler = new Handler();

	// 播放中每秒刷新一次进度条
	private Runnable updateProgress = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer.isPlaying()) {
				int duration = mediaPlayer.getDuration();
				// Updates are skipped while the user is pressing the bar, so they do not fight the
				// touch.
				if (duration > 0 && !skbProgress.isPressed()) {
					// Maps playback time onto the bar's range using long arithmetic to avoid int
					// overflow; with max 100, 30,000 ms of 120,000 ms shows 25.
					long pos = (long) skbProgress.getMax() * mediaPlayer.getCurrentPosition() / duration;
					skbProgress.setProgress((int) pos);
				}
				// The runnable reposts only while playing, so the loop ends by itself once
				// playback is paused or finished.
				handler.postDelayed(this, 1000);
			}
		}
	};

	public Player(SurfaceView surfaceView, SeekBar skbProgress) {
		this.skbProgress = skbProgress;
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// 这一屏关掉（画面离开窗口）时停下并释放播放器
		surfaceView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				handler.removeCallbacks(updateProgress);
				mediaPlayer.release();
			}
		});
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
	}

	/**
	 * 播放网络视频，准备好后自动开始
	 */
	public void playUrl(String videoUrl) {
		handler.removeCallbacks(updateProgress);
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(videoUrl);
			// If the surface is not ready yet, surfaceCreated attaches it later.
			if (hasSurface) {
				mediaPlayer.setDisplay(surfaceHolder);
			}
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 暂停；还没开始播放时什么也不做
	 */
	public void pause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/**
	 * 继续播放
	 */
	public void play() {
		mediaPlayer.start();
		// Removing before posting keeps a single update loop running even if play is called
		// repeatedly.
		handler.removeCallbacks(updateProgress);
		handler.post(updateProgress);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		skbProgress.setProgress(0);
		mp.start();
		handler.post(updateProgress);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		skbProgress.setProgress(skbProgress.getMax());
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// 缓冲进度
		skbProgress.setSecondaryProgress(skbProgress.getMax() * percent / 100);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// 画面没了（离开这一屏）就暂停，回来可接着播
		hasSurface = false;
		mediaPlayer.setDisplay(null);
		pause();
	}
}
