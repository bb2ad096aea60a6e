/*
 * Runs the main drawing screen: a PaintView canvas with size and opacity seek bars, a color
 * picker, brush selection, a menu grid and buttons for new, save and exit. onCreate wires every
 * view and sets the starting brush, color, size and opacity before any user action. Most actions
 * start another activity with a request code, and onActivityResult routes each result by that code
 * to the canvas background, the photo view, the brush or the gif preview. Saving snapshots the
 * canvas to a JPEG under DCIM/FlipMaker/Pics, registers it with the MediaStore, then reloads the
 * newest image from that folder into the photo view. The outputStream field is shared by saving
 * and by the copy of the bundled video, and each opens a fresh stream before writing.
 */
package obtanor;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.ObtaNor.flipbook.R;
import com.flipmakers.ImagePickerActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import obtanor.colorpicker.ColorPickerDialog;
import obtanor.colorpicker.ColorPickerDialog.OnColorChangedListener;
import obtanor.drawing.Brush;
import obtanor.drawing.BrushLibrary;
import obtanor.drawing.PaintView;
import obtanor.widget.OpacityPopupWindow;
import obtanor.widget.PopupSeekBar;
import obtanor.widget.SizePopupWindow;

/**
 * Implements OnClickListener so that one onClick handles the showAction, draw, new and save
 * buttons, which all register this activity as their listener.
 */
public class MainActivity extends android.support.v7.a.d implements OnClickListener {

	private static final String tag = MainActivity.class.getSimpleName();

	private ActionBarView actionState;

	/**
	 * Request code 1 routes a gallery pick started from the background chooser to the photo view,
	 * not to the canvas background.
	 */
	private int pickRequestCode = 1;
	private int captureRequestCode = 2;
	private PaintView paintView;
	private Context context;
	private PopupSeekBar sizeSeekBar;
	private PopupSeekBar opacitySeekBar;
	private ImageView brushIcon;
	private ImageButton saveButton;
	private ImageButton drawButton;
	private ImageButton newButton;
	private ImageButton showActionButton;
	RelativeLayout leftButtonsLayout;
	LinearLayout paletteLayout;

	// For Action Bar
	android.support.v7.a.a actionBar;
	Boolean flagOne;
	Boolean flagTwo;
	Boolean flagThree;
	Boolean flagFour;
	/**
	 * Reassigned by saveDrawingToGallery and copyGifResourceToFolder, so the field only ever
	 * refers to the stream opened most recently.
	 */
	FileOutputStream outputStream = null;
	/**
	 * Sent to ImagePickerActivity under "image_uris" and replaced by the list that the picker
	 * returns, which may be null if the extra is absent.
	 */
	ArrayList<Uri> selectedImageUris = new ArrayList<Uri>();
	private boolean drawEnabled = true;
	private boolean saveEnabled = true;
	/**
	 * Holds the same Uris as imagePaths, but as a set, so a Uri returned twice is stored once.
	 */
	HashSet<Uri> uniqueImageUris = new HashSet<Uri>();

	Resources resources;
	private int pendingRequest = -1;
	/**
	 * These codes, with pickRequestCode and captureRequestCode, tell results apart in
	 * onActivityResult, so each must be distinct.
	 */
	private static final int REQUEST_PICK_PHOTO = 18;
	private static final int REQUEST_PREVIEW = 3;
	private static final int REQUEST_ALL_FOLDERS = 48;
	 String pathA = new String();
	 String pathB = new String();
	ArrayList<String> stringList = new ArrayList<String>();
	/**
	 * String forms of the picked Uris. Entries are only added, so a later picker result is
	 * appended after the earlier ones.
	 */
	private List<String> imagePaths = new ArrayList<String>();
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	final int[] screenLocation = new int[2];
	/**
	 * Opaque ARGB value. It is replaced in onCreate by applyColor with the first brush's color,
	 * before the picker can read it.
	 */
	private int currentColor = 0xff4488CC;
	/**
	 * Index into the array from BrushLibrary.getBrushes. It is updated only when applyBrush
	 * accepts an id.
	 */
	private int currentBrushId = 0;
	/**
	 * Always null. It is passed to saveDrawingToGallery, which takes its pixels from the paint
	 * view's drawing cache instead, and it is returned by showLatestPicture.
	 */
	final Bitmap nullBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		actionBar=this.g();
		actionBar.a(true);
		actionBar.a(R.drawable.ic_action_collapse);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		// full screen mode
		AdView adView = (AdView)this.findViewById(R.id.myaddview);
		// Look up the AdView as a resource and load a request.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// load adds

		paintView=(PaintView)findViewById(R.id.paint_view);
		// all of the painting operations are done in paintView
		paintView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Any touch on the canvas hides the palette. Returning false leaves the event
				// unconsumed, so the PaintView's own touch handling still draws.
				int id = view.getId();
				if(id == R.id.paint_view) {
					Log.e("basildi mi", "tirt");

					paletteLayout.setVisibility(View.INVISIBLE);

				}
				return false;
			}
		});

		brushIcon = (ImageView)findViewById(R.id.firstBrushButton);

		resources = getResources();

		// Uses brush 0 at startup, so the library must hold at least one brush.
		Brush brush = BrushLibrary.getBrushes(getApplicationContext())[currentBrushId];
		brushIcon.setImageDrawable(resources.getDrawable(R.drawable.main_brush_icon_01));

		// The save handler reads this cache, then destroys it and enables it again before the next
		// save.
		paintView.setDrawingCacheEnabled(true);
		paintView.setBrush(brush);
		// Goes through applyColor so that currentColor matches the brush before the color picker
		// first opens.
		applyColor(brush.colorValue);
		paintView.setDrawingBgColor(Color.WHITE);



		// For adjusting Size
		sizeSeekBar = (PopupSeekBar)findViewById(R.id.sizePopupSeekbar);

		// Size is applied only when the user lets go of the thumb. For example, progress 40
		// becomes a scale of 0.4.
		sizeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				applySizeScale(seekBar.getProgress() / 100f);
			}
		});

		// For adjusting Opacity
		opacitySeekBar = (PopupSeekBar)findViewById(R.id.opacityPopupSeekbar);

		opacitySeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// applyOpacity calls setProgress, which calls back here with fromUser false. The
				// check stops that call from applying the opacity a second time.
				if (fromUser) {
					applyOpacity(progress / 100f);
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});

		// The popups show the bar's value while dragging. SizeValuePopup converts the progress
		// into the current brush's real size.
		sizeSeekBar.setValuePopupWindow(new SizeValuePopup(this));
		opacitySeekBar.setValuePopupWindow(new OpacityPopupWindow(this));

		// Syncs the bar with the canvas's existing scale. For example, 0.25 sets progress 25.
		applySizeScale(paintView.getDrawingScaledSize());
		// Starts at half opacity: progress 50 and alpha 0.5.
		applyOpacity(0.5f);

		findViewById(R.id.currentColorButton).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				OnColorChangedListener listener = new OnColorChangedListener() {
					@Override
					public void onColorChanged(Integer colorValue) {
						// A null color leaves the current color unchanged.
						if (colorValue != null) {
							applyColor(colorValue.intValue());
						}
					}
				};

				// The dialog starts on the current color so that the user edits from it.
				ColorPickerDialog cpd = new ColorPickerDialog(MainActivity.this, currentColor, listener);

				cpd.setTitle(getResources().getString(R.string.dialog_color_title));
				cpd.show();
			}
		});

		findViewById(R.id.firstBrushButton).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent brushSelect = new Intent(MainActivity.this,BrushSelectActivity.class);
				// The selected id comes back in onActivityResult under REQUEST_PREVIEW and goes
				// through applyBrush.
				brushSelect.putExtra("brushId",currentBrushId);
				brushSelect.putExtra("brushType",0);
				startActivityForResult(brushSelect,REQUEST_PREVIEW);
			}
		});



		//For action bar
		showActionButton = (ImageButton)findViewById(R.id.showAction);
		showActionButton.setOnClickListener(this);
		// Stays hidden until the home item hides the toolbar, then it brings the toolbar back.
		showActionButton.setVisibility(View.INVISIBLE);
		leftButtonsLayout = (RelativeLayout)findViewById(R.id.leftButtons);
		drawButton = (ImageButton)findViewById(R.id.draw_btn);
		drawButton.setOnClickListener(this);
		newButton = (ImageButton)findViewById(R.id.new_btn);
		newButton.setOnClickListener(this);
		saveButton = (ImageButton)findViewById(R.id.save_btn);
		saveButton.setOnClickListener(this);
		// Shown and hidden by the draw button, and hidden by a canvas touch or the home item.
		paletteLayout = (LinearLayout)findViewById(R.id.paletteLayout);
		paletteLayout.setVisibility(View.INVISIBLE);
		// when touch in paint view, then the palette
		//disappears
		flagThree = false;
		flagOne=false;
		flagTwo=false;
		flagFour=false;
		// Runs on every onCreate and rewrites the video file each time.
		copyGifResourceToFolder();
		// Copy the bundled video to external storage
	}

	// When item selected from Action Bar this function works.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		int id =item.getItemId();
		Log.e("iddi"," "+id);
		// The popup is anchored below the menu item's own view.
		if(id==R.id.menus){
			// menus button
			View menuItemView = this.findViewById(R.id.menus);
			showMenuPopup(menuItemView);
		}
		else if(id==android.R.id.home){
			actionBar.c();
			// Undone by onClick for showAction, which hides this button and shows the left buttons
			// again.
			showActionButton.setVisibility(View.VISIBLE);
			leftButtonsLayout.setVisibility(View.INVISIBLE);
			paletteLayout.setVisibility(View.INVISIBLE);
			return true;
		}

		else if(id==R.id.all_folder_btn){
			Intent previewIntent = new Intent(context, ImagePickerActivity.class);
			// get selected image urls intent
			if(selectedImageUris!=null) {
				Log.d("xxtxx", "burayız");
				// put intent extras
				previewIntent.putParcelableArrayListExtra("image_uris", selectedImageUris);
			}
			// start activity
			startActivityForResult(previewIntent,REQUEST_ALL_FOLDERS);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	// when user touches menu button, then menu is shown
	//with a grid view
	private void showMenuPopup(View menuItemView){
		// The string order must match the six icons and the switch positions 0 to 5 below.
		String[] menuText = getResources().getStringArray(R.array.menuTexts);
		PopupWindow popupWindow = PopupWindowFactory.create(getApplicationContext());

		//Linear main show
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.custom_layout, null);
		GridView mGridView = (GridView) popupView.findViewById(R.id.grid_layout);

		// The icons map by position: gallery 0, ditmage 1, film 2, boxfilled 3, car 4, magazine 5.
		MenuGridAdapter adapter = new MenuGridAdapter(getApplicationContext(),menuText,
				new int[]{R.drawable.galery,R.drawable.ditmage,R.drawable.film,
						R.drawable.boxfilled,R.drawable.car,R.drawable.magazine});
		mGridView.setAdapter(adapter);

		popupWindow.setContentView(popupView);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.Animations_GrowFromTop);

		popupWindow.showAsDropDown(menuItemView);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			// items in grid view
			@Override
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			public void onItemClick(AdapterView<?> parent, View v, int position, long id )
			{
				switch(position){
					// Background chooser
					case 0:
						showBackgroundChooser();
						break;
					// Background picture from gallery
					case 1:
						// This result comes back as REQUEST_PICK_PHOTO and becomes the canvas
						// background. The chooser's gallery option instead fills the photo view.
						Intent intent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(Intent.createChooser(intent, "Select File"),REQUEST_PICK_PHOTO);
						break;
					case 2:
						// start intent with corerspondin activity
						Intent intentGrid = new Intent(MainActivity.this,VideoGriedActivity.class);
						// The started activity is not kept on the back stack once the user leaves
						// it.
						intentGrid.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						startActivity(intentGrid);
						break;
					// Start animation draw view
					case 3:
						startActivity(new Intent(MainActivity.this,DrawBox.class));
						break;
					case 4:
						// This local variable shadows the context field for the toast.
						Context context = getApplicationContext();
						CharSequence text = "Everything is full!";
						int duration = Toast.LENGTH_SHORT;

						Toast toast = Toast.makeText(context, text, duration);
						toast.show();
						break;
					// Other apps of developer
					case 5:
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample%20Studio&hl=tr"));
						startActivity(i);
						break;
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * The query uses a null projection, so every column is returned and DATA can be looked up by
	 * name. For a media-store content Uri this yields a filesystem path that the callers test with
	 * File.exists.
	 */
	private String getPathFromUri(Uri contentURI) {
		String result;
		// get gallery content resolver
		Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
		if (cursor == null) {
			// get result
			result = contentURI.getPath();
		} else {
			// With a cursor, the file path comes from the DATA column of the first row; with no
			// such row or value, from the Uri as above.
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			result = cursor.moveToFirst() && idx >= 0 && !cursor.isNull(idx)
					? cursor.getString(idx) : contentURI.getPath();
			cursor.close();
		}
		// return string
		return result;
	}

	// handle the results of the started activities
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void onActivityResult(int requestCode, int resultCode,	Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Results other than RESULT_OK, such as a cancel, are ignored. The request codes are
		// distinct, so at most one branch below runs.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_ALL_FOLDERS) {
				// The returned list replaces the field, and each Uri is also appended to
				// imagePaths and uniqueImageUris.
				selectedImageUris = intent.getParcelableArrayListExtra("image_uris");
				if(selectedImageUris!=null){
					for(Uri uri:selectedImageUris){
						imagePaths.add(String.valueOf(uri));
						uniqueImageUris.add(uri);
					}
					try {
						// openGifPreview also finishes this activity.
						openGifPreview();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// set picked photo as paint view background
			if (requestCode == REQUEST_PICK_PHOTO) {
				Uri currImageURI = intent.getData();
				String path = getPathFromUri(currImageURI);
				File file = new File(path);
				if(file.exists())
				{
					// Drawable.createFromPath returns null if the file cannot be decoded.
					// View.setBackground needs API 16, hence the JELLY_BEAN target on this method.
					Drawable background = Drawable.createFromPath(file.getAbsolutePath()) ;
					paintView.setBackground(background);
				}
				else
				{
					Log.e("edit","olmadi yok");
				}
			}
			// get photo from gallery and apply it to photo view
			if (requestCode == pickRequestCode) {
				Uri currImageURI = intent.getData();
				String path = getPathFromUri(currImageURI);
				File file = new File(path);
				if(file.exists())
				{
					// The image is decoded at full resolution into the photo view, then raised
					// above its siblings.
					Bitmap bm = BitmapFactory.decodeFile(path);
					ImageView imageView = (ImageView) findViewById(R.id.photo);
					imageView.setImageBitmap(bm);
					imageView.bringToFront();
				}
			}
			// get selected brush
			if (requestCode == REQUEST_PREVIEW) {
				// A missing extra gives 0. applyBrush ignores ids outside the brush array.
				int brushId = intent.getIntExtra("brushId", 0);
				// check safety for brushId and extras
				applyBrush(brushId);
			}
		}
	}

	// open the selected images in the gif preview
	private void openGifPreview() throws IOException {

		Log.e("getimg show","called");
		Intent gifIntent = new Intent(getApplicationContext(), ShowGif.class);
		// The cast holds because imagePaths is an ArrayList, which is Serializable. ShowGif
		// receives it under the key "list".
		gifIntent.putExtra("list", (Serializable) imagePaths);
		startActivity(gifIntent);
		// Finishing means that backing out of ShowGif does not return to this screen.
		finish();

	}

	@Override
	public void onClick(View view) {
		// This check is separate from the else-if chain below, so showAction is tested on its own.
		if(view.getId()==R.id.showAction){
			// restore the action bar and the left buttons
			actionBar.b();
			showActionButton.setVisibility(View.INVISIBLE);
			// hide button
			leftButtonsLayout.setVisibility(View.VISIBLE);
			// show left buttons
		}
		if(view.getId()==R.id.draw_btn){
			// The palette is only ever set to VISIBLE or INVISIBLE in this class, so one of the
			// two branches always matches.
			if(paletteLayout.getVisibility()==View.VISIBLE){
				paletteLayout.setVisibility(View.INVISIBLE);
				// hide palette
			}
			else if(paletteLayout.getVisibility()==View.INVISIBLE){
				paletteLayout.setVisibility(View.VISIBLE);
				// show palette
			}
		}
		else if(view.getId()==R.id.new_btn){
			AlertDialog.Builder newDialog = new AlertDialog.Builder(this);
			newDialog.setTitle(R.string.new_drawing);
			newDialog.setMessage(R.string.newDrawMessage);
			newDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					//clear paintView object.
					paintView.clear();
					dialog.dismiss();
				}
			});
			newDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					// dont clear paint view
					dialog.cancel();
				}
			});
			newDialog.show();
		}
		else if(view.getId()==R.id.save_btn){
			AlertDialog.Builder saveDialog = new AlertDialog.Builder(this);
			saveDialog.setTitle(R.string.save_drawing);
			saveDialog.setMessage(R.string.save_drawing_msg);
			saveDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					// save operations
					paintView.setDrawingCacheEnabled(true);
					try {
						Uri savedUri = saveDrawingToGallery(nullBitmap);
						if (savedUri != null) {
							Toast savedToast = Toast.makeText(getApplicationContext(),
									R.string.saved_msg, Toast.LENGTH_SHORT);
							// A successful save clears the canvas and shows the newest saved
							// picture in the photo view.
							paintView.clear();
							showLatestPicture();
							savedToast.show();
						} else {
							Toast unsavedToast = Toast.makeText(getApplicationContext(),
									R.string.no_saved_msg, Toast.LENGTH_SHORT);
							unsavedToast.show();
						}
					}
					catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), R.string.no_saved_msg, Toast.LENGTH_SHORT).show();
					}
					paintView.destroyDrawingCache();
				}
			});
			saveDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					//save canceled
					dialog.cancel();
				}
			});
			saveDialog.show();
		}
	}

	// for saving algorithm
	private Uri saveDrawingToGallery(Bitmap bitmap) throws Exception {
		// Building the cache first makes getDrawingCache return a fresh snapshot of the canvas.
		// The random UUID gives each save its own file name.
		paintView.buildDrawingCache();
		Bitmap b  = paintView.getDrawingCache();
		String fileName = UUID.randomUUID().toString() + ".jpg";
		// get directory to save
		File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File saveDir = new File( folder.getAbsoluteFile() + "/FlipMaker/Pics/");

		if (! saveDir.exists()){
			// The exception reaches the save dialog handler, which prints it and tells the user.
			if(!saveDir.mkdirs()){
				throw new Exception("Could not create directories, " + saveDir.getAbsolutePath());
			}
		}

		String actualFilePath = saveDir.getAbsolutePath() + "/" + fileName;
		outputStream = new FileOutputStream(actualFilePath);
		// JPEG has no alpha channel, and quality 100 is the highest the encoder accepts.
		b.compress(CompressFormat.JPEG, 100, outputStream);

		outputStream.flush();
		outputStream.close();

		// The file is measured after close, so the size includes every flushed byte.
		long size = new File( actualFilePath ).length();

		ContentValues images = new ContentValues(6);
		// describe saved image for the media store
		images.put( Media.TITLE, fileName );
		images.put( Media.DISPLAY_NAME, fileName );
		// DATE_ADDED is in seconds, so the milliseconds are divided by 1000.
		images.put( Media.DATE_ADDED, System.currentTimeMillis() / 1000);
		images.put( Media.MIME_TYPE, "image/jpeg" );
		images.put( Media.ORIENTATION, 0 );
		images.put( Media.DATA, actualFilePath );
		images.put( Media.SIZE, size );

		// save image
		return getContentResolver().insert( Media.EXTERNAL_CONTENT_URI, images );
	}

	// show the latest saved photo in the photo view
	public Bitmap showLatestPicture(){
		// Column index 1 is DATA, which is read below as the file path.
		String[] projection = new String[]{
				MediaStore.Images.ImageColumns._ID,
				MediaStore.Images.ImageColumns.DATA,
				MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
				MediaStore.Images.ImageColumns.DATE_TAKEN,
				MediaStore.Images.ImageColumns.MIME_TYPE
		};
		Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
		//Location of file
		File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		Uri artworksDirectory = Uri.parse(folder+"/FlipMaker/Pics/");
		pictureIntent.setDataAndType(artworksDirectory, "image/jpg");

		// The LIKE pattern matches any stored path that contains /FlipMaker/Pics/. Sorting by
		// DATE_TAKEN DESC puts the newest row first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				MediaStore.Images.ImageColumns.DATA + " like ? ", new String[] {"%/FlipMaker/Pics/%"},
				MediaStore.Images.ImageColumns.DATE_TAKEN+" DESC");

		// With no matching row, the photo view keeps what it showed before.
		if (cursor.moveToFirst()) {
			ImageView imageView = (ImageView) findViewById(R.id.photo);
			String imageLocation = cursor.getString(1);
			File imageFile = new File(imageLocation);
			// if image exists, then show it in the photo view
			if (imageFile.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(imageLocation);
				imageView.setImageBitmap(bm);
				imageView.bringToFront();
			}
		}
		cursor.close();

		return nullBitmap;
	}
	// showBackgroundChooser popup.
	private void showBackgroundChooser() {
		// Choices are matched by text against items 0 to 2: camera, gallery, dismiss. If two
		// entries had the same text, the earlier branch would win.
		final String [] items = getResources().getStringArray(R.array.choosen);

		android.support.v7.a.c.a builder = new android.support.v7.a.c.a(this);
		builder.a("Select Background Image!");
		builder.a(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals(items[0])) {
					// open camera
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// start activity for result
					startActivityForResult(intent, captureRequestCode);
				} else if (items[item].equals(items[1])) {
					// open gallery
					Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// start activity to select media gallery
					startActivityForResult(Intent.createChooser(intent, "Select File"),pickRequestCode);
				} else if (items[item].equals(items[2])) {
					dialog.dismiss();
				}
			}
		});
		builder.c();
	}
	/**
	 * Copies the raw giflip resource to FlipMaker.mp4 in DCIM/FlipMaker/Gifs, overwriting any
	 * earlier copy.
	 */
	public void copyGifResourceToFolder(){
		File imageFolderPath = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM), "FlipMaker/Gifs");
		Boolean isCreated = false;
		// If the folder already exists, isCreated stays false and the mkdir below runs. Its result
		// is only logged.
		if (!imageFolderPath.exists()) {
			isCreated = imageFolderPath.mkdirs();
			// getting returned value
			Log.e("folder creationn",""+isCreated);
		}
		if(!isCreated){
			File imageFolderPath2 = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DCIM), "FlipMaker/Gifs");
			boolean b = imageFolderPath2.mkdir();
			Log.e("second time ",""+b);
		}
		InputStream in = null;
		try {
			// This path is built from the external storage root rather than the DCIM directory
			// used above. If it cannot be opened, the copy is skipped.
			outputStream = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()+"/DCIM/FlipMaker/Gifs/FlipMaker.mp4");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		in = getResources().openRawResource(R.raw.giflip);
		// Reads 1 KB chunks until read returns -1. Only the bytes actually read are written, so
		// the last partial chunk adds no padding.
		byte[] buff = new byte[1024];
		int read = 0;
		try {
			while ((read = in.read(buff)) > 0) {
				outputStream.write(buff, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			in.close();
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Exiting reuses the new-drawing title and message. Only "yes" finishes the activity.
		AlertDialog.Builder newDialog = new AlertDialog.Builder(this);
		newDialog.setTitle(R.string.new_drawing);
		newDialog.setMessage(R.string.newDrawMessage);
		newDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				// exit
				finish();
				dialog.dismiss();
			}
		});
		newDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				//cancel exit
				dialog.cancel();
			}
		});
		newDialog.show();
	}

	/**
	 * Converts a fraction from 0 to 1 into progress from 0 to 100. The cast truncates, so 0.999
	 * becomes 99, while the paint view receives the exact fraction.
	 */
	private void applySizeScale(float size) {
		sizeSeekBar.setProgress((int) (100 * size));
		paintView.setDrawingScaledSize(size);
	}

	/**
	 * Same mapping as for size. For example, 0.5 gives progress 50 and alpha 0.5.
	 */
	private void applyOpacity(float opacity) {
		opacitySeekBar.setProgress((int) (100 * opacity));
		paintView.setDrawingAlpha(opacity);
	}

	private void applyColor(int color) {
		paintView.setDrawingColor(color);
		// Stored so that the color picker opens on the color last applied.
		currentColor = color;
	}

	private void applyBrush(int brushId) {
		Brush[] brushes = BrushLibrary.getBrushes(getApplicationContext());
		// check id integrity
		if (brushId >= 0 && brushId < brushes.length && paintView != null) {
			// set brush with integrity checking
			paintView.setBrush(brushes[brushId]);
			brushIcon.setBackgroundResource(brushes[brushId].textureId);
			// apply color to brush
			applyColor(brushes[brushId].colorValue);
			currentBrushId = brushId;
		}
	}

	/**
	 * Reads paintView's current brush at display time, so the shown size follows any later brush
	 * change.
	 */
	private class SizeValuePopup extends SizePopupWindow {
		SizeValuePopup(Context context) {
			super(context);
		}

		@Override
		public float toScaledValue(float value) {
			// Value is seek bar progress from 0 to 100. For example, 50 becomes 0.5 before the
			// brush maps it to a size.
			return paintView.getBrush().sizeFromFraction(value / 100);
		}
	}
}
