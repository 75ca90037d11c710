/*
 * Plays the video whose id arrives in the intent, inside a YouTube player view with its own
 * controls: a play/pause button, a seek bar treated as a percentage, and a label showing the time
 * left. onCreate shows a progress dialog and starts player initialization. The initialization
 * callback dismisses the dialog, cues the video and attaches the listeners. While the video plays,
 * the playback listener keeps a Runnable on mHandler that refreshes the bar and label every 100
 * ms. When the video ends, an overlay layout is shown and the video is cued again.
 */
package es.caldevo.matchpoint.appclient;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import es.caldevo.matchpoint.appclient.hebron.R;
import es.caldevo.matchpoint.utils.Utils;

public class CustomPlayerControlActivity extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener, View.OnClickListener {

	private static final String TAG = "CustomPlayerControlActivity";
	public static final String API_KEY = "YOUR_YOUTUBE_API_KEY";
	/**
	 * Static, so it is shared across instances; if a launch has no "id_video" extra, the id from
	 * an earlier launch is kept.
	 */
	public static String VIDEO_ID = null;
  private ProgressDialog progressDialog;
	private YouTubePlayer mPlayer;

	private SeekBar mSeekBar;
	private TextView mPlayTimeTextView;
	private View mPlayButtonLayout;

	private RelativeLayout relativeLayoutTapaCuandoTermina;

	SeekBar.OnSeekBarChangeListener mVideoSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // The refresh Runnable's setProgress calls also reach this callback with fromUser false, so
      // this check stops those updates from seeking the player.
      if (fromUser) {
        // Example: a duration of 200000 ms at progress 25 gives 200000 * 25 / 100 = 50000 ms.
        long newTime = mPlayer.getDurationMillis() * progress / 100;
        mPlayer.seekToMillis((int) newTime);
      }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      // do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      // do nothing
    }
  };

  private Handler mHandler = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_custom_player);

    // The dialog cannot be cancelled and is dismissed only by one of the two initialization
    // callbacks.
    progressDialog = Utils.ObtenerProgressDialogConTheme(CustomPlayerControlActivity.this);
    progressDialog.setMessage(getString(R.string.textoCargando));
    progressDialog.setCancelable(false);
    progressDialog.show();
		try {
      Intent intent = getIntent();
      if (intent.hasExtra("id_video")) {
        VIDEO_ID = intent.getStringExtra("id_video");
      }
		  YouTubePlayerView youtubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
      // Initialization is asynchronous and reports back through onInitializationSuccess or
      // onInitializationFailure on this activity.
      youtubePlayerView.initialize(API_KEY, this);

			relativeLayoutTapaCuandoTermina = (RelativeLayout) findViewById(R.id.youtubePlayer_relativeLayoutCapaOculta);

		  mPlayButtonLayout = findViewById(R.id.video_control);
		  findViewById(R.id.play_video).setOnClickListener(this);

			mPlayTimeTextView = (TextView) findViewById(R.id.play_time);

			mSeekBar = (SeekBar) findViewById(R.id.video_seekbar);
			mSeekBar.setOnSeekBarChangeListener(mVideoSeekBarChangeListener);

			// The no-argument Handler binds to the looper of the thread running onCreate, so the
			// refresh Runnable runs on that same thread.
			mHandler = new Handler();
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the refresh loop while the activity is not visible; the null check covers an
		// onCreate that threw before the handler was created.
		if(mHandler != null)mHandler.removeCallbacks(runnable);
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Float division avoids integer truncation to 0; e.g. 30000 / 120000f = 0.25, times
			// 100 gives progress 25.
			int progress = (int) ((mPlayer.getCurrentTimeMillis() / (float) mPlayer.getDurationMillis()) * 100);
			mSeekBar.setProgress(progress);
			displayCurrentTime();
			// Reposting itself keeps the loop running until removeCallbacks is called in onPaused,
			// onStopped or onStop.
			mHandler.postDelayed(this, 100);
		}
	};

	YouTubePlayer.PlaybackEventListener mPlaybackEventListener = new YouTubePlayer.PlaybackEventListener() {

		@Override
		public void onPlaying() {
			((ImageButton) findViewById(R.id.play_video)).setImageResource(R.drawable.ic_pause);
			mHandler.postDelayed(runnable, 100);
			displayCurrentTime();
		}
		@Override
		public void onPaused() {
			((ImageButton) findViewById(R.id.play_video)).setImageResource(R.drawable.ic_play);
		    mHandler.removeCallbacks(runnable);
		}
		@Override
		public void onStopped() {
			((ImageButton) findViewById(R.id.play_video)).setImageResource(R.drawable.ic_play);
		    mHandler.removeCallbacks(runnable);
		}
		@Override
		public void onBuffering(boolean arg0) {}
		@Override
		public void onSeekTo(int newPositionMillis) {
			// Restarts the refresh after a seek so the bar and label follow the new position.
			mHandler.postDelayed(runnable, 100);
		}
	};

	YouTubePlayer.PlayerStateChangeListener mPlayerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {

		@Override
		public void onAdStarted() {}
		@Override
		public void onError(YouTubePlayer.ErrorReason arg0) {}
		@Override
		public void onLoaded(String arg0) {}
		@Override
		public void onLoading() {}
		@Override
		public void onVideoEnded() {
			// Covers the player at the end and cues the same id again, so the play button can
			// restart it.
			relativeLayoutTapaCuandoTermina.setVisibility(View.VISIBLE);
			mPlayer.cueVideo(VIDEO_ID);
		}
		@Override
		public void onVideoStarted() {
			displayCurrentTime();
			relativeLayoutTapaCuandoTermina.setVisibility(View.GONE);
		}
	};

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		progressDialog.dismiss();
		Utils.MostrarAlertaError(CustomPlayerControlActivity.this,getString(R.string.textoErrorDesconocido),getString(R.string.noHayResultados));
		finish();
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		progressDialog.dismiss();
		if (player == null) return;
		mPlayer = player;
		// A restored player already holds its video, so it is cued only on a fresh start.
		if (!wasRestored) {
			player.cueVideo(VIDEO_ID);
		}

		player.play();

		player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);

		// The custom controls become visible only once a player exists to drive them.
		mPlayButtonLayout.setVisibility(View.VISIBLE);

		player.setPlayerStateChangeListener(mPlayerStateChangeListener);
		player.setPlaybackEventListener(mPlaybackEventListener);
	}

	@Override
	public void onClick(View view) {
		boolean isPlaying = false;
		if (mPlayer != null) {
			isPlaying = mPlayer.isPlaying();
			// Sets the icon at once; the playback listener sets the same icon again when the
			// player reports the state change.
			if (!isPlaying) {
				mPlayer.play();
				((ImageButton) findViewById(R.id.play_video)).setImageResource(R.drawable.ic_pause);
			} else {
				mPlayer.pause();
				((ImageButton) findViewById(R.id.play_video)).setImageResource(R.drawable.ic_play);
			}
		}
	}

	private void displayCurrentTime() {
		if (mPlayer == null)return;
		// Shows the remaining time (duration minus position), not the time elapsed.
		String formattedTime = formatTime(mPlayer.getDurationMillis() - mPlayer.getCurrentTimeMillis());
		mPlayTimeTextView.setText(formattedTime);
	}
  private String formatTime(int millis) {
		// Example: 3725000 ms gives 3725 s, 62 min and 1 h, formatted as "1:02:05". Under an hour
		// the prefix is "00:", so 65000 ms gives "00:01:05". Hours are not zero-padded.
		int seconds = millis / 1000;
		int minutes = seconds / 60;
		int hours = minutes / 60;

		return String.format("%s%s",
				(hours == 0 ? "00:" : hours + ":"),
				String.format("%02d:%02d", minutes % 60, seconds % 60));
	}
}
