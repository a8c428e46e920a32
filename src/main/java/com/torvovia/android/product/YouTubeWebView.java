/*
 * Plays one YouTube video full screen. The activity extends the player library's base activity
 * rather than AppCompatActivity, so the toolbar is attached through an AppCompatDelegate. onCreate
 * takes the video id from the last path segment of the "url" intent extra and starts player
 * initialization with this activity as listener. The library then calls onInitializationSuccess,
 * which loads that id, or onInitializationFailure, which shows a recovery dialog or a toast.
 * Returning from that dialog lands in onActivityResult, which initializes the same player view
 * again.
 */
package com.torvovia.android.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatCallback;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.torvovia.android.R;
import com.torvovia.android.utils.IntentUtil;

public class YouTubeWebView extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, AppCompatCallback {
    private Toolbar toolbar;
    private ImageView youTubeBack;
    private YouTubePlayerView youTubeView;
    private String url;
    private int durationMillis;
    private String videoId;
    /**
     * Request code handed to the error dialog and matched in onActivityResult, so the return from
     * that dialog can be recognised.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    private AppCompatDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube_web_view);
        // The delegate is created with this activity as both host and callback. It receives
        // onCreate before its content view and support action bar are set.
        delegate = AppCompatDelegate.create(this, this);
        delegate.onCreate(savedInstanceState);
        delegate.setContentView(R.layout.activity_you_tube_web_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        delegate.setSupportActionBar(toolbar);
        if (delegate.getSupportActionBar() != null) {
            delegate.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            delegate.getSupportActionBar().setDisplayShowHomeEnabled(true);
            delegate.getSupportActionBar().setTitle("YouTube");
            delegate.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        }
        youTubeView = (YouTubePlayerView) findViewById(R.id.youtubeView);
        url = getIntent().getStringExtra("url");
        String[] urlFragments = url.split("/");
        videoId = urlFragments[urlFragments.length - 1];
        youTubeView.initialize(getResources().getString(R.string.youtubeapikey), this);

        onClickListener();
    }

    private void onClickListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // A restored player already holds its video, so loadVideo runs only on a fresh
        // initialization and playback is not restarted.
        if (!wasRestored) {
            youTubePlayer.loadVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // Recoverable errors get the library's own dialog, whose result returns under
        // RECOVERY_DIALOG_REQUEST. Any other error only shows a long toast.
        if (youTubeInitializationResult.isUserRecoverableError()) {
            youTubeInitializationResult.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            Toast.makeText(this, "Youtube error", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retries initialization for any resultCode, so the player is set up again even when
            // the dialog was dismissed.
            getYouTubePlayerProvider().initialize(getResources().getString(R.string.youtubeapikey), this);
        }
    }

    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtubeView);
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Runs the default back handling first, then passes the activity to
        // IntentUtil.setBackwardTransition.
        IntentUtil.setBackwardTransition(this);
    }

	@Nullable
	@Override
	public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
		return null;
	}

	/**
	 * Required by AppCompatCallback; nothing is done when an action mode starts or finishes.
	 */
	@Override
	public void onSupportActionModeStarted(ActionMode mode) {

	}

	@Override
	public void onSupportActionModeFinished(ActionMode mode) {

	}
}
