/*
 * Plays lecture audio with ExoPlayer and runs the player screen: play/pause, previous/next in
 * order or shuffled, repeat, favorites, downloads through DownloadManager, and a seek bar
 * refreshed every second. onCreate picks a playlist from the intent's description and image,
 * builds the player and calls startPlaySong for the track held in the static fields musicid,
 * musicname, musicdesc and musicimg. Every track change rewrites those fields and calls
 * startPlaySong again. startPlaySong then calls checkConfiguration, which syncs the icons, counts
 * plays, records the track as recent and starts the notification service. Player state callbacks
 * toggle the buffering indicator and decide what happens when a track ends, while the static
 * exoPlayer, context and downloading fields are shared with the static download and release
 * methods.
 */
package com.galtario.ceramahabahuciofflinev1.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.galtario.ceramahabahuciofflinev1.Fragments.FavoritesActivity;
import com.galtario.ceramahabahuciofflinev1.Notification.MyPlayerService;
import com.galtario.ceramahabahuciofflinev1.R;
import com.google.android.play.core.review.ReviewInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import app.ads.AdManager;
import app.ads.AppHelper;
import app.fragment.PlaylistFragment;
import app.fragment.RecentFragment;
import app.model.PlaylistItem;
import app.storage.DatabaseHelper;
import app.storage.NetworkUtils;
import app.storage.PreferenceStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Players extends AppCompatActivity implements Player.EventListener {
    public AppCompatSeekBar seekBar;
    public ProgressBar statusProges;
    public ImageView cancel_buf;
    public FrameLayout linearlayout;
    public TextView getJudul, titleToolbar, elapsedTimeLabel, remainingTimeLabel;
    public ImageButton btnPlay, btnNext, btnPrevious, btnRepeat, btnDownload, btnFavorite;
    private RoundedImageView img_toolbar;
    /**
     * Local repeat flag flipped by the repeat button and loaded by checkConfiguration from
     * "swrepeat"; when a track ends it is checked only after both preferences.
     */
    private boolean isRepeat = false;
    /**
     * Current track: musicid is an http(s) URL, a downloaded file path or an asset-relative name
     * and picks the source branch in startPlaySong; musicdesc carries the playlist label; musicimg
     * is the image Picasso loads.
     */
    public static String musicname, musicid, musicdesc, musicimg;
    // The lecture DownloadProses queued last, with the file name it is saved under
    public static PlaylistItem downloading;
    /**
     * Mirrors whether musicid is stored as a favorite; set by checkConfiguration and flipped by
     * the favorite button to choose between add and remove.
     */
    private boolean isFavorite = false;
    /**
     * positionPlay is the index of the current track used by sequential previous/next; position is
     * the index just chosen, and shuffle picks write only position, leaving positionPlay as it
     * was.
     */
    public static int position, positionPlay;
    public Random mRandom = new Random();
    /**
     * Set by the play/pause button and cleared when a track ends without repeat or shuffle;
     * focusStart, focusPause and releaseExoPlayer act only while it is true.
     */
    public static boolean isPlay = false;
    /**
     * The list previous, next and shuffle index into; onCreate replaces it with one of four
     * sources.
     */
    public List<PlaylistItem> mItemList = new ArrayList<>();
    /**
     * Static so releaseExoPlayer can reach it; it sets the field to null, which also stops the
     * seek bar loop.
     */
    public static SimpleExoPlayer exoPlayer;
    public DatabaseHelper db, databaseHandler;
    /**
     * Latest created Players, used by the static download methods, toasts and database helpers.
     */
    public static Activity context;
    public ExtractorsFactory extractorsFactory;
    /**
     * Rebuilt by startPlaySong for each track: streamed tracks pass the bandwidth meter, local
     * ones pass null.
     */
    public DataSource.Factory dataSourceFactory;
    public DefaultBandwidthMeter bandwidthMeter;

    private ReviewManager manager;
    private ReviewInfo reviewInfo;
    /**
     * Created on the first UpdateSeekBar call and reused for later tracks.
     */
    private Handler handler;

    /**
     * Asks the review manager for review info and launches the in-app review flow over
     * Players.context only when that request succeeds; a failed request shows the "In-App Request
     * Failed" toast.
     */
    private void Review() {
        final Activity context = Players.context;

        Context applicationContext2 = context.getApplicationContext();
        // Falls back to the activity itself when it reports no application context.
        Context applicationContext = applicationContext2 != null ? applicationContext2 : context;

        ReviewManager reviewManager = ReviewManagerFactory.create(applicationContext);
        this.manager = reviewManager;
        Task<ReviewInfo> task = reviewManager.requestReviewFlow();

        OnCompleteListener<ReviewInfo> requestListener = new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task2) {
                // An unsuccessful request does nothing here; its toast comes from the failure
                // listener added below.
                if (task2.isSuccessful()) {
                    Players.this.reviewInfo = task2.getResult();
                    ReviewManager currentManager = Players.this.manager;
                    Activity activity = Players.context;
                    ReviewInfo reviewInfo2 = Players.this.reviewInfo;
                    Task<Void> task3 = currentManager.launchReviewFlow(activity, reviewInfo2);
                    OnFailureListener onFailureListener = new OnFailureListener() {
                        @Override
                        public void onFailure(Exception exc) {
                            Toast.makeText(Players.context, "Rating Failed", Toast.LENGTH_SHORT).show();
                        }
                    };
                    task3.addOnFailureListener(onFailureListener);
                    OnCompleteListener<Void> onCompleteListener = new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task4) {
                            Toast.makeText(Players.context, "Review Completed, Thank You!", Toast.LENGTH_SHORT).show();
                        }
                    };
                    task3.addOnCompleteListener(onCompleteListener);
                }
            }
        };
        task.addOnCompleteListener(requestListener);
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exc) {
                Toast.makeText(Players.context, "In-App Request Failed", Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // super runs first, so the activity is already finishing by the time the review flow may
        // be launched.
        super.onBackPressed();
        //Cek Status Review
        if (PreferenceStore.getInteger("review", context) == 2) {
            // The "review" counter is bumped on every back press, and the back press that finds it
            // at 2 launches Review and saves 3. Example: starting at 0, presses one and two save 1
            // and 2, press three saves 3 and calls Review, press four saves 4; this branch never
            // sees 2 again.
            PreferenceStore.saveInteger("review", 3, context);
            Review();
        } else {
            int countReview = PreferenceStore.getInteger("review", context);
            PreferenceStore.saveInteger("review", countReview + 1, context);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it sets is in place before
        // the layout is inflated.
        AppHelper.getDarkMode(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.players);

        // Must be assigned before DatabaseHelper and the static helpers below read
        // Players.context.
        context = this;

        btnPlay = findViewById(R.id.btnPlay);
        btnRepeat = findViewById(R.id.btnRepeat);
        btnDownload = findViewById(R.id.btnDownload);
        btnFavorite = findViewById(R.id.btnFavorite);
        btnPrevious = findViewById(R.id.btnPrevious);
        btnNext = findViewById(R.id.btnNext);
        getJudul = findViewById(R.id.getJudul);
        seekBar = findViewById(R.id.seekBar);
        statusProges = findViewById(R.id.statusProges);
        cancel_buf = findViewById(R.id.cancel_buf);
        elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
        remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
        titleToolbar = findViewById(R.id.titleToolbar);
        img_toolbar = findViewById(R.id.img_toolbar);
        databaseHandler = new DatabaseHelper(context);

        getJudul.setSelected(true);
        Intent intent = this.getIntent();
        // Playback is set up only when removing every "ceramahabahuciofflinev1" from the package
        // name leaves exactly "com.galtario.". The package "com.galtario.ceramahabahuciofflinev1" passes;
        // any other package finishes the activity without loading anything.
        if (this.getApplication().getPackageName().replace("ceramahabahuciofflinev1", "").equals("com.galtario.")){
            positionPlay = intent.getIntExtra("POSITION", 0);
            musicid = intent.getStringExtra("ID_AUDIO");
            // ID_NAME is read without a null check; hyphens are shown as spaces.
            musicname = intent.getStringExtra("ID_NAME").replace("-", " ");
            musicdesc = intent.getStringExtra("ID_DESCRIPSI");
            musicimg = intent.getStringExtra("ID_IMAGE");

            // Order matters: a favorite is saved as "<favorites label> <description>", so a
            // favorite added from the download list carries both labels and still loads the
            // favorites list. An image containing "ASSET" reuses PlaylistFragment's in-memory
            // list, and any other description is queried as a playlist type.
            if (musicdesc.contains(getResources().getString(R.string.nav_favorite))){
                mItemList = databaseHandler.getAllDataFavorite();
            } else if (musicdesc.contains(getResources().getString(R.string.nav_download))){
                mItemList = databaseHandler.getAllDataDownload();
            } else if (musicimg.contains("ASSET")){
                mItemList = PlaylistFragment.mItemList;
            } else {
                mItemList = databaseHandler.getAllDataPlaylistType(musicdesc);
            }

            titleToolbar.setText(musicdesc);

            Picasso mImageLoader = Picasso.get();
            RequestCreator imageRequest = mImageLoader.load(musicimg);
            imageRequest.placeholder(R.mipmap.ic_launcher);
            imageRequest.into(img_toolbar, null);

            bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            // The adaptive selection factory is handed to the track selector, and the selector and
            // load control are passed to the builder below.
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), Util.getUserAgent(getApplicationContext(), getPackageName()), bandwidthMeter);
            extractorsFactory = new DefaultExtractorsFactory();
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getApplicationContext());
            DefaultLoadControl loadControl = new DefaultLoadControl();
            exoPlayer = new SimpleExoPlayer.Builder(getApplicationContext(), renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
            // Registering this activity routes buffering, ready and ended states to
            // onPlayerStateChanged.
            exoPlayer.addListener(this);

            // Audio focus is requested before the first track is prepared, so focus changes can
            // pause and resume it.
            mAudioManager();
            startPlaySong();

            btnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles on the player's playWhenReady rather than on isPlay; pausing puts
                    // the pause label in the title and shows the play icon.
                    if (exoPlayer.getPlayWhenReady()) {
                        if (exoPlayer != null) {
                            exoPlayer.setPlayWhenReady(false);
                            isPlay = false;
                            getJudul.setText(getResources().getString(R.string.btn_pause));
                            btnPlay.setImageResource(R.drawable.btn_play);
                        }
                    } else {
                        if (exoPlayer != null) {
                            exoPlayer.setPlayWhenReady(true);
                            isPlay = true;
                            getJudul.setText(musicname);
                            btnPlay.setImageResource(R.drawable.btn_paush);
                        }
                    }
                }
            });

            btnPrevious.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shuffle picks any index from 0 to size-1 and may pick the current track
                    // again. Example: 5 items gives nextInt(5), so 0 to 4. An empty list makes
                    // nextInt(0) throw IllegalArgumentException.
                    if (PreferenceStore.getBoolean("swshuffle", context)) {
                        position = mRandom.nextInt((mItemList.size() - 1 - 0) + 1);
                        musicid = mItemList.get(position).file;
                        musicname = mItemList.get(position).title;
                        musicdesc = mItemList.get(position).description;
                        musicimg = mItemList.get(position).type;
                    } else if (positionPlay > 0) {
                        position = (positionPlay - 1);
                        musicid = mItemList.get(position).file;
                        musicname = mItemList.get(position).title;
                        musicdesc = mItemList.get(position).description;
                        musicimg = mItemList.get(position).type;
                        positionPlay = position;
                    } else {
                        Toast.makeText(context, "No Sound", Toast.LENGTH_SHORT).show();
                    }

                    startPlaySong();
                }
            });

            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PreferenceStore.getBoolean("swshuffle", context)) {
                        position = mRandom.nextInt((mItemList.size() - 1 - 0) + 1);
                        musicid = mItemList.get(position).file;
                        musicname = mItemList.get(position).title;
                        musicdesc = mItemList.get(position).description;
                        musicimg = mItemList.get(position).type;
                    } else if (positionPlay < mItemList.size() - 1) {
                        position = (positionPlay + 1);
                        musicid = mItemList.get(position).file;
                        musicname = mItemList.get(position).title;
                        musicdesc = mItemList.get(position).description;
                        musicimg = mItemList.get(position).type;
                        positionPlay = position;
                    } else {
                        Toast.makeText(context, "No Sound", Toast.LENGTH_SHORT).show();
                    }

                    startPlaySong();
                }
            });

            btnRepeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the local flag changes; the "swrepeat" preference checked when a track
                    // ends is untouched and still comes first.
                    if (isRepeat) {
                        isRepeat = false;
                        Toast.makeText(getApplicationContext(), "Repeat is OFF", Toast.LENGTH_SHORT).show();
                        btnRepeat.setImageResource(2131165383);
                    } else {
                        isRepeat = true;
                        Toast.makeText(getApplicationContext(), "Repeat is ON", Toast.LENGTH_SHORT).show();
                        btnRepeat.setImageResource(2131165384);
                    }
                }
            });

            btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only http(s) tracks can be downloaded; local ones only get the toast. A true
                    // boolean preference stored under the track name counts as already downloaded.
                    if (musicid.contains("https://") || musicid.contains("http://")) {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            if (PreferenceStore.getBoolean(musicname, context))
                                Toast.makeText(getApplicationContext(), "Complated ", Toast.LENGTH_SHORT).show();
                            else {
                                showDialogDownload();
                            }
                        } else {
                            Toast.makeText(context, "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        }
                    } else
                        Toast.makeText(getApplicationContext(), "Complated ", Toast.LENGTH_SHORT).show();
                }
            });

            btnFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // db is created in checkConfiguration, which startPlaySong calls before any
                    // click can arrive. Removal is by musicid, while additions prefix the
                    // favorites label to the description so onCreate can recognise the list later.
                    if (isFavorite) {
                        db.removeFavorite(musicid);
                        btnFavorite.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_favorite));
                        isFavorite = false;
                        Toast.makeText(context, "Favorite remove", Toast.LENGTH_SHORT).show();
                    } else {
                        db.AddtoFavorite(new PlaylistItem(musicid, musicname, getResources().getString(R.string.nav_favorite) + " " + musicdesc, musicimg));
                        btnFavorite.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_favorite_click));
                        isFavorite = true;
                        Toast.makeText(context, "Favorite add", Toast.LENGTH_SHORT).show();
                    }
                    // Any exception from refreshing the other lists is swallowed, so the toggle
                    // stands even if that refresh fails.
                    try {
                        FavoritesActivity.showdataFavorite(context);
                        PlaylistFragment.loadJSON(context);
                    } catch (Exception e) {
                    }
                }
            });

            // Runs for every DOWNLOAD_COMPLETE broadcast. It records the file under the track name
            // and description of the lecture last queued, under the file name it was saved with.
            this.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Completions that arrive before any download was queued through
                    // DownloadProses are ignored.
                    if (downloading == null) return;
                    // Builds the same folder that createFolder and DownloadProses use, so the
                    // stored path points at the saved file.
                    File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            + File.separator + context.getResources().getString(R.string.app_name));
                    // Example: a lecture named "Talk One" queued from a URL ending in ".mp3" is
                    // recorded with the path "<Download folder>/<app name>/Talk One.mp3" and the
                    // description "<download label> <description>".
                    new DatabaseHelper(context).AddtoDownload(new PlaylistItem(mediaStorageDir.getPath() + File.separator + downloading.file, downloading.title, getResources().getString(R.string.nav_download) + " " + downloading.description, downloading.type));
                    try {
                        PlaylistFragment.loadJSON(context);
                    } catch (Exception e) {
                    }
                    btnDownload.setImageResource(R.drawable.btn_download_click);
                    Toast.makeText(getApplicationContext(), "Complated", Toast.LENGTH_SHORT).show();
                }
            }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));


            linearlayout = findViewById(R.id.banner_layout);
            AdManager.loadBannerAd(this, linearlayout);
        } else {
            // Nothing else is set up on this path, so exoPlayer and the listeners are left as they
            // were.
            finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The raw values match ExoPlayer's STATE_BUFFERING (2), STATE_READY (3) and STATE_ENDED
        // (4); idle is ignored.
        switch (playbackState) {
            case 2: // buffering
                // Local files also pass through buffering, but the spinner is only shown again for
                // http(s) tracks.
                if (musicid.contains("https://") || musicid.contains("http://")) {
                    statusProges.setVisibility(View.VISIBLE);
                    cancel_buf.setVisibility(View.VISIBLE);
                    btnPlay.setVisibility(View.INVISIBLE);
                }
                break;
            case 3: // ready
                // Ready hides the spinner that startPlaySong shows for every source.
                btnPlay.setVisibility(View.VISIBLE);
                statusProges.setVisibility(View.INVISIBLE);
                cancel_buf.setVisibility(View.INVISIBLE);
                // The play label is set first and replaced by the track name only when
                // exoPlayer.getPlayWhenReady() is true.
                getJudul.setText(getResources().getString(R.string.btn_play));
                if (exoPlayer.getPlayWhenReady()) {
                    getJudul.setText(musicname);
                    titleToolbar.setText(musicdesc);
                    Picasso mImageLoader = Picasso.get();
                    RequestCreator imageRequest = mImageLoader.load(musicimg);
                    imageRequest.placeholder(R.mipmap.ic_launcher);
                    imageRequest.into(img_toolbar, null);
                }
                break;
            case 4: // ended
                // End-of-track order: the "swrepeat" preference first, then "swshuffle", then the
                // local isRepeat, otherwise stop and rewind. Repeat seeks to 0 with playWhenReady
                // unchanged, so the same track plays on.
                if (PreferenceStore.getBoolean("swrepeat", context)) {
                    exoPlayer.seekTo(0L);
                    btnPlay.setImageResource(R.drawable.btn_paush);
                    btnRepeat.setImageResource(2131165384);
                } else if (PreferenceStore.getBoolean("swshuffle", context)) {
                    Random random = new Random();
                    // Like the shuffle buttons, this leaves positionPlay unchanged, so a later
                    // sequential next or previous starts from the index held before shuffling.
                    position = random.nextInt((mItemList.size() - 1 - 0) + 1);
                    musicid = mItemList.get(position).file;
                    musicname = mItemList.get(position).title;
                    musicdesc = mItemList.get(position).description;
                    musicimg = mItemList.get(position).type;

                    startPlaySong();
                } else if (isRepeat) {
                    exoPlayer.seekTo(0L);
                    btnPlay.setImageResource(R.drawable.btn_paush);
                    btnRepeat.setImageResource(2131165384);
                } else {
                    // Rewinds and clears isPlay, so a later focus gain does not resume the
                    // finished track.
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.seekTo(0L);
                    isPlay = false;
                    btnPlay.setImageResource(R.drawable.btn_play);
                }
                break;
        }
    }

    private void startPlaySong() {
        try {
            MediaSource audioSource;

            //Playlist From Online
            if (musicid.contains("https://") || musicid.contains("http://")) {
                // A fresh factory with the bandwidth meter is made for each streamed track; the
                // buffering label stays until the ready state replaces it.
                dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), Util.getUserAgent(getApplicationContext(), getPackageName()), bandwidthMeter);
                audioSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(musicid)));
                btnDownload.setImageResource(R.drawable.btn_download);
                getJudul.setText(getResources().getString(R.string.btn_bufering));
            }
            //Playlist From Offline Downloads
            else if (musicdesc.contains(getResources().getString(R.string.nav_download))) {
                btnDownload.setImageResource(R.drawable.btn_download_click);
                // For downloaded tracks musicid is the absolute path the download receiver stored,
                // parsed directly as a URI.
                dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), Util.getUserAgent(getApplicationContext(), getPackageName()), null);
                audioSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(musicid)));
            }
            //Playlist From Offline Asset
            else {
                btnDownload.setImageResource(R.drawable.btn_download_click);
                dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), Util.getUserAgent(getApplicationContext(), getPackageName()), null);
                audioSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse("asset:///" + musicid)));
            }

            // Preparing a new source replaces the previous track; playWhenReady is untouched, so
            // on the first track it is still ExoPlayer's default of false and nothing plays until
            // the play button is pressed.
            exoPlayer.prepare(audioSource);
            // Resets to the start and begins the once-a-second seek bar refresh.
            UpdateSeekBar();
            // The spinner is shown for every source and hidden again only by the ready state.
            statusProges.setVisibility(View.VISIBLE);
            cancel_buf.setVisibility(View.VISIBLE);
            btnPlay.setVisibility(View.INVISIBLE);
            checkConfiguration();

        } catch (Exception e) {
            // Exceptions from building the source, such as a null musicid, are only logged, so the
            // previous track's state stays on screen.
            e.printStackTrace();
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    public void onRepeatModeChanged(int repeatMode) {

    }

    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    /**
     * Runs after each track is prepared. It syncs the favorite and repeat icons with storage,
     * bumps a per-track play count, adds the track to recents and starts the player service.
     */
    private void checkConfiguration() {
        List<PlaylistItem> checkfavorite;
        db = new DatabaseHelper(context);
        checkfavorite = db.getSingleFavorite(musicid);
        int size = checkfavorite.size();
        // If a match exists but its file differs from musicid, neither branch runs and isFavorite
        // keeps its previous value.
        if (size == 0) {
            btnFavorite.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_favorite));
            isFavorite = false;
        } else if (checkfavorite.get(0).getFile().equals(musicid)) {
            btnFavorite.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_favorite_click));
            isFavorite = true;
        }


        // Icon precedence matches the end-of-track order: repeat, then shuffle, then off; the
        // shuffle branch leaves isRepeat unchanged.
        if (PreferenceStore.getBoolean("swrepeat", context)) {
            isRepeat = true;
            btnRepeat.setImageResource(2131165384);
        } else if (PreferenceStore.getBoolean("swshuffle", context)) {
            btnRepeat.setImageResource(R.drawable.shuffle_white);
        } else {
            isRepeat = false;
            btnRepeat.setImageResource(2131165383);
        }

        int count = PreferenceStore.getInteger(musicid, context);
        // The play count preference is keyed by the track id itself, so each distinct URL, path or
        // asset name has its own counter.
        PreferenceStore.saveInteger(musicid, (count + 1), context);
        // Every prepare adds another recent entry, including replays of the same track.
        new DatabaseHelper(context).AddtoRecent(new PlaylistItem(musicid, musicname, musicdesc, musicimg));
        try {
            RecentFragment.showdata(context);
        } catch (Exception e) {
        }

        //Inisialisasi update notifikasi dan background play service
        Intent serviceIntent = new Intent(this.getApplicationContext(), MyPlayerService.class);
        // The action string tells MyPlayerService to start in the foreground with the current
        // track's details.
        serviceIntent.setAction("ACTION_START_FOREGROUND_SERVICE");
        startService(serviceIntent);

    }

    public void mAudioManager() {
        // The return value of the focus request is not checked, so playback setup continues
        // whether or not focus is granted.
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    // Pauses or resumes playback when audio focus changes
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        // Permanent and transient loss both pause; ducking loss and any other value fall to
        // default and change nothing.
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    focusStart();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    focusPause();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    focusPause();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Resumes only while isPlay is true, so a pause made by the user, which clears isPlay, is not
     * undone by regaining focus.
     */
    public void focusStart() {
        if (isPlay) {
            exoPlayer.setPlayWhenReady(true);
            getJudul.setText(musicname);
            btnPlay.setImageResource(R.drawable.btn_paush);
        }
    }

    /**
     * isPlay stays true here, which is what lets a later focus gain resume playback.
     */
    public void focusPause() {
        if (isPlay) {
            exoPlayer.setPlayWhenReady(false);
            getJudul.setText(getResources().getString(R.string.btn_pause));
            btnPlay.setImageResource(R.drawable.btn_play);
        }
    }

    /**
     * Any exception, including one from an exoPlayer that is already null, is logged and
     * swallowed.
     */
    public static void releaseExoPlayer() {
        try {
            // Releases only while isPlay is set and exoPlayer.getPlayWhenReady() is true; otherwise nothing is
            // released. Setting exoPlayer to null also ends the seek bar loop, which checks for
            // null before rescheduling.
            if (Players.isPlay) {
                if (exoPlayer.getPlayWhenReady()) {
                    Players.isPlay = false;
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.stop();
                    exoPlayer.release();
                    exoPlayer = null;
                }
            } else {
                Log.v("not_playing", "Not Play Audio");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The seek bar works in whole seconds while the labels take milliseconds. Just after prepare
     * the duration is usually not yet known, so the loop below sets the max again every second.
     */
    public void UpdateSeekBar() {
        exoPlayer.seekTo(0L);
        seekBar.setProgress(0);
        seekBar.setMax((int) (exoPlayer.getDuration() / 1000));
        elapsedTimeLabel.setText(createTimeLabel((int) exoPlayer.getCurrentPosition()));
        remainingTimeLabel.setText(createTimeLabel((int) (exoPlayer.getDuration())));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Converts seek bar seconds back to milliseconds. Example: progress 75 seeks to
                // 75000 ms, shown as "1:15".
                exoPlayer.seekTo(progress * 1000);
            }
        });
        // Each call still posts a new refresh runnable on this one handler.
        if (handler == null) {
            handler = new Handler();
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (exoPlayer != null) {
                    // The cast to int applies before the division by 1000.
                    seekBar.setMax((int) exoPlayer.getDuration() / 1000);
                    int mCurrentPosition = (int) exoPlayer.getCurrentPosition() / 1000;
                    seekBar.setProgress(mCurrentPosition);
                    // Secondary progress uses the buffered percentage and is only set for streamed
                    // tracks.
                    if (musicid.contains("https://") || musicid.contains("http://")) { /* starts with http:// */
                        int bufPosition = exoPlayer.getBufferedPercentage();
                        seekBar.setSecondaryProgress(bufPosition);
                    }
                    elapsedTimeLabel.setText(createTimeLabel((int) exoPlayer.getCurrentPosition()));
                    long durasi = exoPlayer.getDuration();
                    remainingTimeLabel.setText(createTimeLabel((int) durasi));
                    // Reschedules itself every second until exoPlayer becomes null.
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }

    /**
     * Splits milliseconds into hours, minutes and seconds; only seconds are zero-padded, and hours
     * appear only when nonzero. Example: 3725000 ms gives 1, 2 and 5, so "1:2:05"; 65000 ms gives
     * "1:05".
     */
    public String createTimeLabel(int time) {
        String timeLabel = "";
        int hours = time / (1000 * 60 * 60);
        int minutes = (time % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = ((time % (1000 * 60 * 60)) % (1000 * 60)) / 1000;
        if (hours > 0) {
            timeLabel += hours + ":";
        }
        timeLabel += minutes + ":";

        if (seconds < 10) {
            timeLabel += "0" + seconds;
        } else {
            timeLabel += "" + seconds;
        }
        return timeLabel;
    }

    public void showDialogDownload() {
        new android.app.AlertDialog.Builder(context)
                .setMessage(getResources().getString(R.string.download))
                .setPositiveButton(context.getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // If permission is missing, isPermissionGranted requests it and
                        // onRequestPermissionsResult starts the download once it is granted.
                        if (isPermissionGranted())
                            DownloadProses();
                    }
                }).show();
    }

    public static void DownloadProses() {
        if (createFolder()) {
            // The extension is taken from the last "." in musicid, dot included. Example:
            // ".../talk.mp3" gives ".mp3", saved as musicname + ".mp3". A URL with no "." makes
            // substring(-1) throw StringIndexOutOfBoundsException.
            String text = musicid.substring(musicid.lastIndexOf("."));
            // Replaced on every download, so the completion receiver records whichever download
            // was queued most recently.
            downloading = new PlaylistItem(musicname + text, musicname, musicdesc, musicimg);
            //DownloadManager
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(musicid))
                    .setTitle(musicname)
                    .setDescription(context.getResources().getString(R.string.download))
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, File.separator + context.getResources().getString(R.string.app_name) + File.separator + musicname + text)
                    .setAllowedOverMetered(true)
                    .setAllowedOverRoaming(true);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // The download id returned by enqueue is not kept; the receiver handles any completion
            // broadcast.
            downloadManager.enqueue(request);
        }
    }

    /**
     * Returns true when the app's folder under Downloads exists or was created, false when
     * creation fails or an exception occurs.
     */
    public static boolean createFolder() {
        try {
            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + context.getString(R.string.app_name));
            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                Log.d("App", "failed to create directory");
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean isPermissionGranted() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Below API 23 nothing is requested and false is returned, so the download does not
            // start from the dialog.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one isPermissionGranted uses; only the first result is checked.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //resume tasks needing this permission
                DownloadProses();
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
