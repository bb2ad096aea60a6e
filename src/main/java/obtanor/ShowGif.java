/*
 * Turns a list of image paths into an mp4 clip, plays it in a loop and lets the user change the
 * speed, share the file or leave. onCreate copies the "list" extra into imagePaths and calls
 * encodeGif. encodeGif loads each image and feeds them in order to an object built on outputPath
 * and the screen size, then calls playVideo on the new file. Releasing the speed bar sets
 * seekChanged and encodes again into the same outputPath, this time with the bar's value. Back
 * deletes the file at outputPath before leaving.
 */
package obtanor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.ObtaNor.flipbook.R;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bytedeco.javacpp.opencv_core;
import org.bytedeco.javacpp.opencv_highgui;

public class ShowGif extends android.support.v7.a.d implements View.OnClickListener {
    VideoView videoView;
    int frameDuration = 100;
    String lastPath = new String();
    String outputPath = new String();
    ArrayList<String> selectedPaths = new ArrayList<String>();
    Boolean autoPlay, unusedFlag, seekChanged, clearViews;
    private List<String> imagePaths = new ArrayList<String>();
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    String tempPath = new String();
    RelativeLayout controlLayout, speedPanel;
    SeekBar speedSeekBar;
    final int[] screenDimensions = new int[2];
    Button doneButton;
    private g interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.showgif);
        controlLayout = (RelativeLayout) findViewById(R.id.rll);
        speedPanel = (RelativeLayout) findViewById(R.id.rl2);
        speedPanel.setVisibility(View.GONE);
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        // The a() override in the listener below is the only caller of showInterstitial in this
        // class.
        interstitialAd = new g(this);
        interstitialAd.a("ca-app-pub-0000000000000000/0000000000");
        c_2 adRequest = new c_2.a().a();
        interstitialAd.a(adRequest);
        interstitialAd.a(new com.google.android.gms.ads.a_2() {
            @Override
            public void a() {
                showInterstitial();
            }
        });
        // doneButton must be found before the first encodeGif call below, because encodeGif sets
        // its click listener.
        doneButton = (Button) findViewById(R.id.done);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDateandTime = sdf.format(new Date());
        Log.e("path yeni", lastPath);
        // Computed once per activity with a name stamped to the second, so every re-encode from
        // the speed bar overwrites this same file.
        outputPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/FlipMaker/Gifs/" + currentDateandTime + ".mp4";
        speedPanel.getHeight();
        unusedFlag = false;
        autoPlay = false;
        seekChanged = false;
        clearViews = false;
        if (this.getIntent().getExtras() != null) {
            // The order of this list becomes the frame order of the encoded clip.
            ArrayList<String> list = (ArrayList<String>) getIntent().getSerializableExtra("list");
            for (String item : list) {
                Log.d("=======", "Data " + item);
                Log.e("getintentexras", item);
                imagePaths.add(item);

            }


        }
        // This first encode runs before speedSeekBar is assigned. It works only because
        // seekChanged is still false, so encodeGif does not read the bar.
        encodeGif(imagePaths);

        Log.e("startgif", " encodin pat");
        final Button share = (Button) findViewById(R.id.share);
        share.bringToFront();


        final Button speed = (Button) findViewById(R.id.speed);
        speedSeekBar = (SeekBar) findViewById(R.id.seekBar);
        speed.setOnClickListener(this);
        share.setOnClickListener(this);
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // The value is only stored here; encodeGif reads the bar's progress itself.
            int currentProgress = 0;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekChanged = true;
                // autoPlay is left false from onCreate, so in the shown code each release of the
                // bar re-encodes the whole clip.
                if (!autoPlay)
                    encodeGif(imagePaths);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {
                currentProgress = progress;
            }
        });
        if (imagePaths != null) {
            Log.e("gifpat web", outputPath);
        }


    }


    public void showInterstitial() {
        // Show the ad if it's ready.
        if (interstitialAd.a()) {
            interstitialAd.b();
        }


    }

    public void playVideo() {


        // clearViews is set false in onCreate, so the control layout keeps its children unless
        // clearViews is set true before this call.
        if (clearViews)
            controlLayout.removeAllViews();


        Uri uri = Uri.parse(outputPath);
        videoView.setVideoURI(uri);
        videoView.start();
        videoView.requestFocus();


    }

    /**
     * Each call reloads every image, overwrites outputPath and plays the result, and it also
     * replaces the done button's listener. The slowest step is on the UI thread.
     */
    private void encodeGif(List<String> paths) {
        Log.d("Record", "Environment.getExternalStorageDirectory().getPath()  : " + Environment.getExternalStorageDirectory().getPath());

        String path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/FlipMaker/Pics/"; // folder path

        File folder = new File(path);
        File[] listOfFiles = folder.listFiles();
        opencv_core.IplImage[] iplimage = null;
        // The folder listing only decides whether to load at all; the frames themselves come from
        // paths. With an empty or missing folder, iplimage stays null, the frame loop throws inside
        // the try, the catch logs it, and playVideo is skipped.
        if (listOfFiles != null && listOfFiles.length > 0) {
            // There is one slot per path, loaded in list order, so iplimage[j] is frame j.
            // cvLoadImage gives null for a file it cannot read.
            iplimage = new opencv_core.IplImage[paths.size()];
            for (int j = 0; j < paths.size(); j++) {
                iplimage[j] = opencv_highgui.cvLoadImage(paths.get(j));

            }
        }


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The output size is the display size in pixels at call time, for example 1080 by 1920 in
        // portrait, so rotating the device between encodes changes it.
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        Log.e("deneme ", outputPath);

        org.bytedeco.javacv.b recorder = new org.bytedeco.javacv.b(outputPath, screenWidth, screenHeight);

        try {
            // The calls run as: these settings, then d(), then one a(...) per loaded image, then
            // f().
            recorder.b(13);
            // Before the bar is first released, 1.0 is passed. After that the raw progress is
            // passed, at least 1, so progress 0 gives 1.0.
            if (seekChanged) {
                recorder.a((double) Math.max(1, speedSeekBar.getProgress()));
            } else
                recorder.a(1.0);
            recorder.a(0);
            recorder.c(10485760);

            recorder.d();
            for (int i = 0; i < iplimage.length; i++) {
                recorder.a(iplimage[i]);
            }
            recorder.f();
            // Reached only if no earlier step threw, so after a failed encode the video view keeps
            // what it showed before.
            playVideo();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent doneIntent = new Intent(ShowGif.this, MainActivity.class);
                doneIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // finishAffinity closes this task's activities, so MainActivity starts with
                // nothing left behind it.
                finishAffinity();
                startActivity(doneIntent);
            }
        });

    }


    @Override
    public void onClick(View v) {
        Log.e("Cilicked", String.valueOf(v.getId()));
        switch (v.getId()) {
            case R.id.speed:
                // speedPanel starts GONE, so the first tap shows the panel and bar, and later taps
                // switch between INVISIBLE and VISIBLE.
                if (speedPanel.getVisibility() == View.VISIBLE) {
                    speedPanel.setVisibility(View.INVISIBLE);
                    speedSeekBar.setVisibility(View.INVISIBLE);

                } else {
                    speedPanel.setVisibility(View.VISIBLE);
                    speedSeekBar.setVisibility(View.VISIBLE);

                }

                break;
            case R.id.share:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                Uri videoUri = Uri.fromFile(new File(outputPath));
                sharingIntent.setType("video/mp4");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(Intent.createChooser(sharingIntent, "Share it via"));
                break;
        }
    }

    @Override
    public void onBackPressed() {

        File outputFile = new File(outputPath);
        Log.d("deleteX ", outputFile.getAbsolutePath());
        // Only when the file exists is it deleted, the task cleared and MainActivity started;
        // super.onBackPressed runs in both cases.
        if (outputFile.exists()) {
            outputFile.delete();
            Intent intentGeri = new Intent(getApplicationContext(), MainActivity.class);
            finishAffinity();
            startActivity(intentGeri);

        }

        super.onBackPressed();
    }

}
