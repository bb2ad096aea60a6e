/*
 * Lists the DCIM FlipMaker/Gifs folder as a grid of video thumbnails with their names, and opens
 * the tapped one in MainGifActivity. loadVideoList fills videoNames once in onCreate, and the
 * adapter and both listeners index that array by grid position. The activity finishes itself on a
 * tap, so returning after a delete in MainGifActivity builds a new instance with a fresh listing.
 */
package obtanor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ObtaNor.flipbook.R;

import java.io.File;

public class VideoGriedActivity extends Activity {
    /**
     * Ends in a slash so a bare file name can be appended. loadVideoList reads this field, while
     * the listeners and thumbnails use folderPath, which holds the same string.
     */
    private static final String videoFolderPath = new String(Environment.getExternalStorageDirectory().getPath()
            + "/DCIM/FlipMaker/Gifs/");
    /**
     * Holds bare file names, not paths, and stays null when the folder is missing or cannot be
     * read.
     */
    String[] videoNames = null;
    GridView gridView = null;
    String folderPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/FlipMaker/Gifs/";
    String videoMimeType = "video/mp4";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_gif_folder);
        loadVideoList();

        gridView = (GridView) findViewById(R.id.gridView);
        // With no listing the grid gets no adapter and stays empty, so the listeners below never
        // run against a null array.
        if (videoNames != null) {
            gridView.setAdapter(new VideoGridAdapter(this, videoNames));
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VideoGriedActivity.this, MainGifActivity.class);
                // NO_HISTORY keeps the player off the back stack, and the finish below removes
                // this list from it as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // This works because folderPath ends in a slash, so it becomes ".../Gifs/"
                // followed by the name.
                intent.putExtra("String", folderPath + videoNames[position]);
                Log.d("vv", "yolumuz" + folderPath + videoNames[position]);
                startActivity(intent);
                finish();
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                File videoFile = new File(folderPath, videoNames[position]);
                Log.d("silresim ", videoFile.getAbsolutePath());

                return false;
            }
        });
    }

    public void loadVideoList() {
        File videoFolder = new File(videoFolderPath);
        Log.d("*********Value of videoFiles******", videoFolder.toString());
        if (videoFolder.isDirectory()) {
            // list gives names only, in no defined order, and returns null if the folder cannot be
            // read.
            videoNames = videoFolder.list();
        }

        // null here covers both a missing directory and a failed read, and both show the same
        // toast.
        if (videoNames == null) {
            System.out.println("File doesnot exit");
            Toast.makeText(this, "There is no file", Toast.LENGTH_SHORT).show();
        } else {
            System.out.println("fileList****************" + videoNames);
            for (int i = 0; i < videoNames.length; i++) {
                Log.e("Video:" + i + " File name", videoNames[i]);
            }
        }
    }


    /**
     * Takes its count from its own videoValues but binds names and thumbnails from the outer
     * videoNames. onCreate passes videoNames in, so the two must stay the same array.
     */
    public class VideoGridAdapter extends BaseAdapter {

        private Context context;
        private final String[] videoValues;

        public VideoGridAdapter(Context context, String[] videoValues) {
            this.context = context;
            this.videoValues = videoValues;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            System.out.println("***********IngetView************");
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView;

            // Rows are recycled, so every field set below has to be set again on each call.
            if (convertView == null) {
                gridView = inflater.inflate(R.layout.gridlayout, null);
            } else {
                gridView = convertView;
            }
            TextView textView = (TextView) gridView.findViewById(R.id.grid_item_label);
            textView.setText(videoNames[position]);
            System.out.println("value of fileList[position]"
                    + videoNames[0]);
            ImageView imageThumbnail = (ImageView) gridView
                    .findViewById(R.id.grid_item_image);
            System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>> file path>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
                    + videoNames[position]);
            Bitmap bmThumbnail;
            // Decodes a frame on the UI thread for each row it binds. It gives null when the
            // file cannot be decoded, and the image view then shows its layout default.
            bmThumbnail = ThumbnailUtils.createVideoThumbnail(folderPath + videoNames[position],
                    MediaStore.Video.Thumbnails.MINI_KIND);
            if (bmThumbnail != null) {
                System.out
                        .println(">>>>>>>>>>>>>>>>>>>>>>>>>>>> THUMB NAIL>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                imageThumbnail.setImageBitmap(bmThumbnail);

            } else {
                System.out
                        .println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>NO THUMB NAIL>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                // A recycled row would otherwise keep the previous video's thumbnail, so the
                // fallback drawable is set explicitly.
                imageThumbnail.setImageResource(R.drawable.film);
            }

            return gridView;
        }

        @Override
        public int getCount() {
            return videoValues.length;
        }

        @Override
        public Object getItem(int position) {
            // No item object and no stable id are exposed; clicks in the activity use the position
            // alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
}
