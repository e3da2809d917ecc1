/*
 * Plays one local video file, named by the "file_path" string extra, with ExoPlayer inside the
 * layout's PlayerView, and offers an info button that opens a file detail dialog for the same
 * file. setupFromIntent reads the path and starts playback, or shows a toast and finishes when the
 * extra is missing; startPlayback does the same when the file does not exist. The player is built
 * lazily in startPlayback and torn down in releasePlayer, which records the position and window
 * index so the next startPlayback, run from onResume, seeks back to them.
 */
package com.rc.features.cyrirex.base.ui.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.rc.features.cyrirex.socialmediacleaner.base.adapters.fragmentdialog.FileDetailDialog;

import java.io.File;
import java.util.Objects;

import app.applock.DrawableIds;
import lib.feature.core.mediacleaner.social.model.file.FileDescription;
import lib.feature.app.media.databinding.VideoPlayerBinding;

public final class VideoPlayerActivity extends AppCompatActivity {

    private String filePath;

    private SimpleExoPlayer player;
    /**
     * Boxed so that null means no saved position yet; releasePlayer sets both together and
     * startPlayback checks both before seeking.
     */
    private Long playbackPosition;
    private Integer currentWindowIndex;

    private VideoPlayerBinding binding;

    /**
     * Shows the message, then ends the activity; used for a missing extra, a missing file and a
     * failed info lookup.
     */
    private void showToastAndFinish(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void setupFromIntent() {
        // Read once here; onResume and the info button reuse this field.
        filePath = getIntent().getStringExtra("file_path");

        //start playing if file path found
        if (filePath != null) {
            startPlayback(Objects.requireNonNull(filePath));
        } else {
            showToastAndFinish("File Path not found!");
        }
        //END INTENT EXTRACTION

        binding.btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    //we throw NPE if the file path is missing
                    File file = new File(Objects.requireNonNull(filePath));
                    // Built from the file's timestamp and size at click time; File.lastModified
                    // and length return 0 rather than throwing when the file is gone.
                    FileDescription fileDesc = new FileDescription(
                        Objects.requireNonNull(filePath),
                        file.lastModified(),
                        file.length(),
                        null);
                    FileDetailDialog fileDetailDlg = new FileDetailDialog(fileDesc);
                    fileDetailDlg.show(getSupportFragmentManager(), "File Detail Dialog");

                } catch (Exception exception) {
                    // Any exception while building or showing the dialog closes the player screen,
                    // not only a missing path.
                    showToastAndFinish("File Path not found!");
                }

            }
        });

    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setHomeAsUpIndicator(DrawableIds.ic_back);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
    }

    private void startPlayback(String filePath) {
        File file = new File(filePath);

        // A missing file ends the activity before a player or source is created.
        if (file.exists()) {

            // An existing player is reused; after releasePlayer sets it to null a fresh one is
            // built. On first launch onCreate and onResume both reach here, and the second call
            // reuses the player and prepares the source again.
            if (player == null) {
                Context context = getBaseContext();
                player = new SimpleExoPlayer.Builder(context).build();
            }
            PlayerView playerView = binding.videoPlayer;
            playerView.setPlayer(player);

            Context context = getBaseContext();
            // The factory opens the file URI; its user agent string is made from the app's package
            // name.
            DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(
                context,
                Util.getUserAgent(getBaseContext(), this.getApplication().getPackageName()));

            ProgressiveMediaSource source = new ProgressiveMediaSource.Factory(defaultDataSourceFactory).createMediaSource(Uri.fromFile(file));

            // Playback begins as soon as preparation completes.
            player.setPlayWhenReady(true);
            // restore the position saved when the player was released
            if (playbackPosition != null && currentWindowIndex != null) {
                // currentWindowIndex picks the media item and playbackPosition the offset in
                // milliseconds within it.
                player.seekTo(
                    Objects.requireNonNull(currentWindowIndex),
                    Objects.requireNonNull(playbackPosition));
            }

            // prepare(source) alone would reset the position just restored: keep it and the state.
            player.prepare(source, false, false);

        } else {
            showToastAndFinish("File not found!");
        }

    }

    private void releasePlayer() {
        if (player != null) {
            // Position and window are read before stopping, so startPlayback can seek back;
            // nulling the player makes the next startPlayback build a new one.
            playbackPosition = player.getCurrentPosition();
            currentWindowIndex = player.getCurrentWindowIndex();
            Objects.requireNonNull(player).stop();
            Objects.requireNonNull(player).release();
            player = null;
        }
    }

    //life cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = VideoPlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The binding must be inflated first because setupFromIntent and setupToolbar both use it;
        // setupToolbar still runs after setupFromIntent calls finish.
        setupFromIntent();

        setupToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here saves the position; onStop's call then finds the player null and does
        // nothing.
        releasePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guard skips playback when the extra was missing; after a pause this builds a new
        // player and seeks to the saved position.
        if (filePath != null) {
            startPlayback(Objects.requireNonNull(filePath));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        releasePlayer();
    }
}
