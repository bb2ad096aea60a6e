/*
 * Plays one video file in a loop and offers Share and Delete for it. The file comes from the path
 * in the "String" extra, which ShowGifFolder and VideoGriedActivity put on their intents. Share
 * sends the file through the system chooser as video/mp4. Delete asks for confirmation, removes
 * the file and opens VideoGriedActivity, which lists the folder again without it. Both buttons
 * read videoPath, so it has to be set from the extra before either is pressed.
 */
package obtanor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.ObtaNor.flipbook.R;

import java.io.File;

public class MainGifActivity extends android.support.v7.a.d {
    VideoView videoView;
    RelativeLayout relativeLayout;
    AlertDialog.Builder dialogBuilder;
    private com.facebook.ads.c adView;
    Boolean pendingFlag = false;
    /**
     * Stays the empty string when the activity starts without the "String" extra, and both buttons
     * then build their File from that empty string.
     */
    String videoPath = new String();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maingifactivity);

        Button share = (Button) findViewById(R.id.Share);
        Button delete = (Button) findViewById(R.id.Delete);
        relativeLayout = (RelativeLayout) findViewById(R.id.rel);
        videoView = (VideoView) findViewById(R.id.videoView2);
        // Looping is set in onPrepared because the MediaPlayer is only handed over once the view
        // has prepared its source.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                Uri videoUri = Uri.fromFile(new File(videoPath));
                sharingIntent.setType("video/mp4");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(Intent.createChooser(sharingIntent, "Share it via"));
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogBuilder = new AlertDialog.Builder(MainGifActivity.this);
                dialogBuilder.setTitle("Are U Sure?");
                dialogBuilder.setMessage("you will lose the current video?");
                dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File videoFile = new File(videoPath);
                        Log.d("deleteX ", videoFile.getAbsolutePath());
                        // The activity only navigates away when the file existed; if it was
                        // already gone, the dialog just closes and the player stays open.
                        if (videoFile.exists()) {
                            videoFile.delete();
                            // VideoGriedActivity reads its folder listing in onCreate, so this
                            // fresh instance shows the list without the deleted file.
                            Intent intentGeri = new Intent(MainGifActivity.this, VideoGriedActivity.class);
                            startActivity(intentGeri);

                        }
                        dialog.dismiss();
                    }
                });
                dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });


                dialogBuilder.show();

            }
        });

        // The buttons are raised so they draw above the video view that shares the relative
        // layout.
        share.bringToFront();
        delete.bringToFront();

        if ((getIntent().getStringExtra("String")) != null) {
            videoPath = getIntent().getStringExtra("String");
            // The extra is a plain file path, so parse gives a URI with no scheme, and the media
            // player opens that as a file path.
            Uri uri = Uri.parse(videoPath);
            videoView.setVideoURI(uri);
            videoView.start();
            videoView.requestFocus();
        }


    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }
}
