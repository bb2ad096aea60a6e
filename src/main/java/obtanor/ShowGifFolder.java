/*
 * Shows every entry of the DCIM FlipMaker/Gifs folder in a grid and opens the tapped one in
 * MainGifActivity. setupFolder must run first, because it creates the folder if needed and sets
 * folderPath, which the toast and the listing both read. One files array fills the adapter and
 * also maps a tapped position back to its path.
 */
package obtanor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.ObtaNor.flipbook.R;

import java.io.File;

public class ShowGifFolder extends Activity {
    GridView gridView;
    ImageAdapter adapter;
    String folderPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_gif_folder);
        setupFolder();
        gridView = (GridView) findViewById(R.id.gridView);
        adapter = new ImageAdapter(this);
        gridView.setAdapter(adapter);
        Toast.makeText(getApplicationContext(), folderPath, Toast.LENGTH_LONG).show();

        // listFiles gives no defined order, so the array is kept in a final local and clicks index
        // the same order the adapter was filled in.
        final File targetDirectory = new File(folderPath);
        final File[] files = targetDirectory.listFiles();

        for (File file : files) {

            adapter.addPath(file.getAbsolutePath());
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes files directly, which matches the grid only while the adapter
                // keeps paths in the order addPath received them.
                Intent intent=new Intent(ShowGifFolder.this, MainGifActivity.class);
                intent.putExtra("String",files[position].getAbsolutePath() );
                Log.d("vv", "yolumuz" + files[position].getAbsolutePath());
                startActivity(intent);
            }
        });
    }


    /**
     * isCreated stays false when the folder already exists, so a plain mkdir is also tried then.
     * folderPath ends up as imageRoot whether or not either call succeeded.
     */
    public void setupFolder() {
        File imageRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/FlipMaker/Gifs/");
        Boolean isCreated = false;
        // mkdirs also creates any missing DCIM and FlipMaker parents, and it returns false if the
        // path could not be made.
        if (!imageRoot.exists()) {
            isCreated = imageRoot.mkdirs();
            Log.e("folder creationn", String.valueOf(isCreated));
        }
        if (!isCreated) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/FlipMaker/Gifs/");

            isCreated = file.mkdir();
            Log.e("second time ", String.valueOf(isCreated));
        }

        // image1.png is only a name used for getParent; no file is created. The result has no
        // trailing slash, for example <DCIM>/FlipMaker/Gifs.
        File image = new File(imageRoot, "image1.png");
        folderPath = image.getParent();


    }
}
