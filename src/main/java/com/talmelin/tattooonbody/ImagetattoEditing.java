/*
 * Runs the tattoo editor screen: a chosen photo is shown in an image view, and tattoo image
 * stickers and text stickers are added over it in a frame when other screens return their activity
 * results. Sticker views and their opacity values live in shared lists on Utils, and Utils.view_id
 * is a 1-based index of the selected image sticker (0 meaning none), which the opacity seek bar
 * edits. Most buttons first show a loaded interstitial ad and record their view id in id; the ad
 * listener's onAdClosed then runs the deferred action for that id and requests a new ad. Done
 * renders the frame on the UI thread, trims its transparent margin and writes it as a JPEG under
 * an app-named folder on external storage before opening the share screen.
 */
package com.talmelin.tattooonbody;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.utils.StickerImageView;
import com.utils.StickerTextView;
import com.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class ImagetattoEditing extends Activity {
	ImageView iv;
	/**
	 * Screen width in pixels, set in onCreate; decodeUri uses it as the target width for
	 * down-sampling.
	 */
	int w;
	/**
	 * Screen height in pixels less 44, set in onCreate; decodeUri uses it as the target height.
	 */
	int h;
	/**
	 * View id of the last button pressed while an ad could be shown; onAdClosed switches on it to
	 * run that button's action after the ad is closed.
	 */
	private int id;
    Bitmap croppedImage;
	private File mFileTemp;
	public static final int RESULT_FROM_CAMERA = 99;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	Bitmap image;
	boolean isfromact = false;
	boolean isPhotosave = false;
	/**
	 * Most recently added image sticker, which the Done button calls hideButtonAndBorder on before
	 * the frame is captured.
	 */
	StickerImageView sticker ;
	Uri mImageUri;
	/**
	 * Set to the running activity in onCreate, so other classes can reach it statically.
	 */
	public static ImagetattoEditing instance;
	private InterstitialAd interstitial;
	private ProgressDialog progressDialog;
	/**
	 * Bitmap loaded from the picker result of request 123, kept statically alongside image_uri.
	 */
	public static Bitmap bitmap;
	public static Uri image_uri;
	String applicationname;
	/**
	 * Absolute path of the last JPEG written by saveImage, kept statically for other classes to
	 * read.
	 */
	public static String str_urlShareimg;
	public boolean gallery_pressed = false; 
	Dialog dialog;
	File to;
 /**
  * Maps the bar's 0 to 255 range onto the selected image sticker's transparency and records the
  * value at the same index, so reopening the slider restores it.
  */
 SeekBar.OnSeekBarChangeListener seekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		 
		    @Override
		    @SuppressLint("NewApi")
		    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		    	try{
		    		// Utils.view_id is 1-based, so index view_id-1 is used; with view_id 0 that
		    		// index is -1, the list call throws and the catch below only logs it.
		    		if(Utils.Sticker_list.size()>0){
		    			Utils.Sticker_list.get(Utils.view_id-1).setTransparency(progress);
		    			Utils.seekbar_progress.set(Utils.view_id-1, progress);
		    		}
		    		 Log.d("main","progress:"+progress);
		    	}
		    	catch(Exception e){
		    		e.printStackTrace();
		    	}
		    }
		 
		    @Override
		    public void onStartTrackingTouch(SeekBar seekBar) {
		 
		    }
		 
		    @Override
		    public void onStopTrackingTouch(SeekBar seekBar) {
		 
		    }
		};
		/**
		 * Binds the toolbar buttons and the opacity slider; each guarded handler stores its id and
		 * either shows the ad or runs its action at once.
		 */
		private void FindViewByID() {
			iv = (ImageView) findViewById(R.id.gallery_img);
			 ImageView btnBack = (ImageView)findViewById(R.id.btnBack);
			 ImageView btnDone = (ImageView)findViewById(R.id.btnDone);
			 BtnTattoo = (ImageButton)findViewById(R.id.btntatto);
			 ImageButton btnOpacity = (ImageButton)findViewById(R.id.btn_opacity);
			 ImageButton btnPickImage = (ImageButton)findViewById(R.id.BtnPickImage);
		     slider_view_seek_bar = (SeekBar) findViewById(R.id.seekbar_opacity);
		     slider_view_seek_bar.setOnSeekBarChangeListener(seekbarChangeListener);
		     // The range 0 to 255 matches an alpha value, and starting at 255 means fully opaque,
		     // the same value each new sticker gets in Utils.seekbar_progress.
		     slider_view_seek_bar.setMax(255);
		     slider_view_seek_bar.setProgress(255);
		     Include_sliderview  = (LinearLayout)findViewById(R.id.seekbar);
		     ImageButton btnclose = (ImageButton)findViewById(R.id.close);
		     btnclose.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Closing the slider brings back the bottom bar and hides the opacity panel.
					mainview.setVisibility(View.VISIBLE);
   		    		slider_my_view.setVisibility(View.GONE);
				
				}
			});
		     

			 btnBack.setOnClickListener(new OnClickListener() {
				   public void onClick(View v) {
					   id = R.id.btnBack;
				        if (interstitial != null && interstitial.isLoaded()) {
				            interstitial.show();
				        }
				        else {
				        	// With no ad loaded the back button returns straight to MainActivity
				        	// and closes this screen.
				        	startActivity(new Intent(ImagetattoEditing.this, MainActivity.class));
							finish();
				        }
				    }
				});
			 btnDone.setOnClickListener(new OnClickListener() {
				   public void onClick(View v) {
					   if(sticker!=null){
							sticker.hideButtonAndBorder();
						}
					   id = R.id.btnDone;
				        if (interstitial != null && interstitial.isLoaded()) {
				            interstitial.show();
				        }
				        else {
				        	progressDialog = ProgressDialog.show(ImagetattoEditing.this, "", "Loading...");
							// The file is written off the UI thread; the frame is drawn on it while this one waits.
							// A failure is logged and shown, and the dialog is dismissed either way.
							new Thread() {
								@Override
								public void run() {
									try {
										saveImage(getMainFrameBitmapOnUiThread());
										startActivity(new Intent(ImagetattoEditing.this, share_activity.class));
										finish();
									} catch (Exception e) {
										Log.e("tag", e.getMessage());
										showSaveFailed();
									}
									progressDialog.dismiss();
								}
							}.start();
				        }
				    }
				});
			 
			 btnOpacity.setOnClickListener(new OnClickListener() {
				   public void onClick(View v) {
					   id = R.id.btn_opacity;
					   if (interstitial != null && interstitial.isLoaded()) {
				            interstitial.show();
				        }
				        else {
				        	// The slider opens only if at least one image sticker exists, the
				        	// frame has more than one child, and a sticker is selected, in which
				        	// case its stored opacity is loaded into the bar first.
				        	if(Utils.Sticker_list.size()>0 && flEditor.getChildCount()>1 ){
				        		if(Utils.view_id!=0){
				        			slider_view_seek_bar.setProgress(Utils.seekbar_progress.get(Utils.view_id-1));
				        			mainview.setVisibility(View.VISIBLE);
				        		slider_my_view.setVisibility(View.VISIBLE);
				        		}
				        		else{
								Toast.makeText(getApplicationContext(), "Please Select Crown!", Toast.LENGTH_SHORT).show();
				        		}
								
							}
							else{

								Toast.makeText(getApplicationContext(), "Please Select Crown from Crown List!", Toast.LENGTH_SHORT).show();
							
							}
				        }
				    }
				});
			 
			 findViewById(R.id.btn_text).setOnClickListener(new OnClickListener() {
				   public void onClick(View v) {
					   // The text button is not gated by the ad; it always opens TextTattoo, whose
					   // result arrives under TATTOO_CODE_TEXT.
					   startActivityForResult(new Intent(getApplicationContext(), TextTattoo.class), TATTOO_CODE_TEXT);
				    }
				});
			 btnPickImage.setOnClickListener(new OnClickListener() {
				   public void onClick(View v) {
					   id = R.id.BtnPickImage;
					   if (interstitial != null && interstitial.isLoaded()) {
				            interstitial.show();
				        }
				        else {
				        	openGallery();
				        }
				    }
				});
			
		}
	private void openGallery() {
		// Opens the system picker on external images with request code 123, which the final branch
		// of onActivityResult handles.
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 123);
	}
	Point p;
	/**
	 * Calls hideButtonAndBorder on every image and text sticker in the shared lists.
	 */
	private void HideAllBorder(){
		for(StickerImageView sticker: Utils.Sticker_list){
			sticker.hideButtonAndBorder();
		}
		for(StickerTextView sticker: Utils.Sticker_text_list){
			sticker.hideButtonAndBorder();
		}
	}
	private void SelectTattoo(){
		openOptionsMenu();
		
	}
	
    /**
     * Runs on a tap on empty frame space: hides all borders, clears the selection by setting
     * view_id to 0, and hides the slider.
     */
    private void closeAll(){
    	HideAllBorder();
    	Utils.view_id=0;
    	closeSlider();
    }
	/**
	 * Writes the bitmap to a new file named from the app name plus a yyyyMMdd_HHmmss timestamp
	 * with a .jpeg extension, inside a folder named after the app at the external storage root.
	 */
	private void saveImage(Bitmap _bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        
        File filepath = Environment.getExternalStorageDirectory();
        
        File dir = new File(filepath.getAbsolutePath() + "/" + getApplicationContext().getString(R.string.app_name));
        // The return of mkdirs is ignored; if the folder exists already, the call simply does
        // nothing.
        dir.mkdirs();
        String FileName = getApplicationContext().getString(R.string.app_name) + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())+ ".jpeg";
        File file = new File(dir, FileName);
        String _uri ="file://"+ filepath.getAbsolutePath() + "/" + getApplicationContext().getString(R.string.app_name) + "/" + FileName;
        str_urlShareimg=filepath.getAbsolutePath() + "/" + getApplicationContext().getString(R.string.app_name) + "/" + FileName;
        Log.d("cache uri=", _uri);
        try {

            OutputStream strm = new FileOutputStream(file);

            // Written as JPEG at quality 100. An exception is rethrown, so the caller does not go
            // on to the share screen.
            _bitmap.compress(Bitmap.CompressFormat.JPEG, 100, strm);
            strm.flush();
            strm.close();
            
            // The media scanner broadcast lets gallery apps index the new file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(file)));
            
            
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        
    }

	/** Called from the Done button's worker thread, which waits while the UI thread draws the frame. */
	private Bitmap getMainFrameBitmapOnUiThread() throws Exception {
		// The frame must be drawn on the UI thread, so the work is wrapped in a FutureTask posted
		// there; get blocks this worker until it finishes and rethrows a failure from
		// getMainFrameBitmap wrapped in an ExecutionException.
		FutureTask<Bitmap> frame = new FutureTask<Bitmap>(new Callable<Bitmap>() {
			public Bitmap call() {
				return getMainFrameBitmap();
			}
		});
		runOnUiThread(frame);
		return frame.get();
	}

	/** Tells the user from the worker thread that the image was not saved. */
	private void showSaveFailed() {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), "Image not saved!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Renders the editor frame (base image plus stickers) into a new bitmap and trims the
	 * transparent margin. It must run on the UI thread, as it draws the view hierarchy.
	 */
	private Bitmap getMainFrameBitmap() {
		// The drawing cache is enabled only for the copy; createBitmap copies the cache so the
		// result outlives disabling it.
		flEditor.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(flEditor.getDrawingCache());
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			bitmap.setConfig(Bitmap.Config.ARGB_8888);
		}
		flEditor.setDrawingCacheEnabled(false);

        // Trim the transparent borders around the drawn content
        int imgHeight = bitmap.getHeight();
        int imgWidth  = bitmap.getWidth();
        int smallX=0, largeX=imgWidth, smallY=0, largeY=imgHeight;
        // Each border is the distance from its edge to the nearest non-zero pixel, kept as a
        // running minimum. For a 100-pixel-wide bitmap whose drawn columns run from 10 to 89, left
        // is 10 and right is 100-89-1 = 10, so the cropped width is 100-10-10 = 80.
        int leftBorder = imgWidth, topBorder = imgHeight, rightBorder = imgWidth, bottomBorder = imgHeight;
        for (int i = 0; i < imgWidth; i++) {
            for (int j = 0; j < imgHeight; j++) {
                // A pixel value of 0 is fully transparent black, so only such pixels count as
                // margin.
                if (bitmap.getPixel(i, j) != 0) {
                    if (smallX+i < leftBorder)
                        leftBorder = smallX+i;
                    if (largeX-i-1 < rightBorder)
                        rightBorder = largeX-i-1;
                    if (smallY+j < topBorder)
                        topBorder = smallY+j;
                    if (largeY-j-1 < bottomBorder)
                        bottomBorder = largeY-j-1;
                }
            }
        }
        
        Log.d("Trimed bitmap","left:"+leftBorder+" right:"+rightBorder+" top:"+topBorder+" bottom:"+bottomBorder);


        // If no pixel is non-zero, every border keeps its start value, the width and height passed
        // here are negative, and createBitmap throws; the caller's catch logs and shows it.
        return Bitmap.createBitmap(bitmap, leftBorder, topBorder, imgWidth-leftBorder-rightBorder, imgHeight-topBorder-bottomBorder);
	}
    
	/**
	 * Decodes the file at path with a power-of-two sample size chosen against w and h, and sets
	 * the static portrait flag as a side effect.
	 */
	private Bitmap decodeUri(String path) throws FileNotFoundException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(path, o);
		// A square image counts as portrait, since only a height below the width clears the flag.
		if (o.outHeight < o.outWidth)
		{
			portrait = false;
		}
		else
		{
			portrait = true;
		}
		int height = o.outHeight;
		int width = o.outWidth;
		int inSampleSize = 1;

		if (height > h || width > w)
		{
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2
			// and keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > h && (halfWidth / inSampleSize) > w)
			{
				inSampleSize *= 2;
			}
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
	
	/**
	 * Returns the clockwise rotation in degrees from the EXIF orientation tag: 90, 180 or 270, and
	 * 0 for normal, mirrored or unknown values or when the file cannot be read.
	 */
	public static int getImageOrientation(String imagePath)
	{
		int rotate = 0;
		try
		{
			File imageFile = new File(imagePath);

			ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			switch (orientation)
			{
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			}

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return rotate;
	}

	/**
	 * Set by decodeUri: true when the image is at least as tall as it is wide.
	 */
	static boolean portrait;
	static int rotate;
	protected static final int RESULT_LOAD_IMAGE = 0;
 
    public static final int RESULT_FROM_GALLERY = 98;
	private int REQ_CROP_IMAGE = 786;

	public void closeSlider() {
       Include_sliderview.setVisibility(View.GONE);
	}
    
    /**
     * Copies the whole source into dst in one channel transfer, replacing any existing content of
     * dst.
     */
    public void copy(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        FileOutputStream outStream = new FileOutputStream(dst);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inStream.close();
        outStream.close();
    }
    /**
     * Returns the MediaStore DATA column of the first row for the given content URI, or null when
     * the query gives no rows.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }


    	@SuppressWarnings("unused")
	public void imagesetPreview() {
		// The display size read here is not used later in this method.
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		int displayWidth = defaultDisplay.getWidth();
		int displayHeight = defaultDisplay.getHeight();
        
        croppedImage =MainActivity.selectedImage;

		// Shows the photo chosen before this screen, scaled to fit inside the view without
		// cropping.
		iv.setImageBitmap(Utils.SelectedPhoto.bitmap);
		MainActivity.firstActivity = false;
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		// mFileTemp must already be set, so this runs only after onCreate has chosen its location.
		mImageUri = Uri.parse("file://" + mFileTemp.getAbsolutePath());
		
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery result: resolves the file path through the MediaStore DATA column, stores the
		// path and URI on Utils.SelectedPhoto, and hands over to the cropper, closing this screen.
		if (requestCode == RESULT_FROM_GALLERY && resultCode == Activity.RESULT_OK && null != data) {

			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			Utils.SelectedPhoto.path = cursor.getString(columnIndex);
			Utils.SelectedPhoto.uri = selectedImage;

			cursor.close();


			Intent it = new Intent(ImagetattoEditing.this, CroperView.class);
			it.putExtra("isFromMain", true);
			it.putExtra("camera", "gallery");
			startActivity(it);
			finish();
		}
	
		else if (resultCode == RESULT_OK && requestCode == REQ_CROP_IMAGE)
		{
			String path = data.getStringExtra(CroperView.IMAGE_PATH);
			if (path == null)
			{
				return;
			}

			// The decoded crop is copied into an immutable RGB_565 bitmap, which takes two bytes
			// per pixel.
			image = BitmapFactory.decodeFile(path).copy(Bitmap.Config.RGB_565, false);
			iv.setImageBitmap(image);
		}
			else if(resultCode == Activity.RESULT_OK && requestCode == TATTOO_CODE ){
				sticker = new StickerImageView(getApplicationContext());
				// Every second tattoo result sets isfromact and resets counter to 0.
				counter++;
				try{
					if(counter==2){
						isfromact=true;
						counter=0;
					}
				}
				catch(Exception e){
					
				}
		
				try {
					// A sticker is added only when a tattoo name was chosen; the name is cleared
					// afterwards, so a later result with no new choice adds nothing.
					if(Utils.SelectedTattooName!=null && Utils.SelectedTattooName.length()>0){
						sticker.setImageDrawable(Drawable.createFromStream(getAssets().open("tattoo/"+Utils.SelectedTattooName), null));
						sticker.setOwnerId(Utils.SelectedTattooName);
						// Utils.positions, reset to 0 in onCreate, gives each sticker a fresh id
						// starting from 1.
						Utils.positions++;
						sticker.setId(Utils.positions);
						Utils.Sticker_list.add(sticker);
						// Each new sticker starts fully opaque, which the slider reads back by
						// index.
						Utils.seekbar_progress.add(255);
						flEditor.addView(sticker);
						// After adding, the selection and slider are cleared and all borders
						// hidden, so no sticker is left marked as selected.
						Utils.view_id=0;
						closeSlider();
						HideAllBorder();
						Utils.SelectedTattooName="";
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			
		}
			else if(resultCode == Activity.RESULT_OK && requestCode == TATTOO_CODE_TEXT ){
				
				StickerTextView sticker_text = new StickerTextView(getApplicationContext());
				try {
					if(Utils.SelectedTattooName!=null && Utils.SelectedTattooName.length()>0){
						Utils.positions++;
						sticker_text.setId(Utils.positions);
						// The typeface comes from the tattoofont asset folder, using the font file
						// chosen on the text screen.
						sticker_text.setTypeFace(Typeface.createFromAsset(getAssets(), "tattoofont/"+Utils.fontFileName));
						sticker_text.setTextColor(Color.BLACK);
						sticker_text.setText(Utils.SelectedTattooName);
						Utils.Sticker_text_list.add(sticker_text);
						Utils.seekbar_progress.add(255);
						flEditor.addView(sticker_text);
						Utils.view_id=0;
						closeSlider();
						HideAllBorder();
						Utils.SelectedTattooName="";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
		}
		// This is a separate if rather than another else-if branch; request 123 comes from
		// openGallery, and its image goes to the cropper through the static fields without closing
		// this screen.
		if (requestCode == 123 && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			ImagetattoEditing.image_uri = data.getData();
			try {
				ImagetattoEditing.bitmap = MediaStore.Images.Media
						.getBitmap(getContentResolver(), data.getData());

				startActivity(new Intent(ImagetattoEditing.this, CroperView.class));

			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

  @Override
   public void onBackPressed() {
     // super.onBackPressed already finishes the activity; the extra finish has no further effect.
     super.onBackPressed();
     finish();
   }
	
	/**
	 * Counts tattoo results; reset to 0 each time it reaches 2.
	 */
	int counter;
	Animation Anim;
	Bitmap icon;
	LinearLayout Include_sliderview ;
	SeekBar slider_view_seek_bar;
	PopupWindow popupWindow;
	/**
	 * Initialised to 1 and not read by the code here.
	 */
	int limit=1;
	ImageButton BtnTattoo;
	PowerManager.WakeLock mWakeLock;
	FrameLayout flEditor;
	/**
	 * Request code for the tattoo picker, galleryView, whose result adds an image sticker.
	 */
	final int TATTOO_CODE=5656;
	/**
	 * Request code for TextTattoo, whose result adds a text sticker.
	 */
	final 	int TATTOO_CODE_TEXT = 6565;
	View mainview;
	View slider_my_view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tatto_editor_act);
		TextView header_text = (TextView) findViewById(R.id.header_txt);
		Typeface typeface = Typeface.createFromAsset(getAssets(),"AvenirLTStd-Medium.otf");
		header_text.setTypeface(typeface);
		loadAd();
		dialog = new Dialog(ImagetattoEditing.this, R.style.AppTheme);
		instance = this;
		applicationname = getResources().getString(R.string.app_name);
		
		 mainview = findViewById(R.id.bottom);
	     slider_my_view = findViewById(R.id.seekbar);
		flEditor=(FrameLayout) findViewById(R.id.framely_Editor);
		FindViewByID();
		// A tap on the frame itself, outside any sticker, deselects everything through closeAll.
		flEditor.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				closeAll();
			}
		});
	
		// The shared image sticker list and opacity list are emptied for each new editor; the text
		// sticker list is not cleared here.
		Utils.Sticker_list.clear();
		Utils.seekbar_progress.clear();
		DisplayMetrics dMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
		w = dMetrics.widthPixels;
		h = dMetrics.heightPixels;
		// The 44 pixels are taken off the height before decodeUri uses it as a bound.
		h-=44;
	    
		 PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
         this.mWakeLock = mgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
         // The screen stays bright while editing. The lock is released in onPause and acquired
         // again in onResume; it is not counted, so one release frees it.
         this.mWakeLock.setReferenceCounted(false);
         this.mWakeLock.acquire();

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// The temporary photo file lives on external storage when it is mounted, otherwise in
			// the app's private files folder.
			mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
		
		Utils.positions=0;
		// Runs last, after mFileTemp is set, because imagesetPreview builds mImageUri from it.
		imagesetPreview();

	}
	@Override
	public void onDestroy() {		
		mWakeLock.release();
		super.onDestroy();

		System.gc();
	}

	@Override
	public void onPause() {
		if (this.mWakeLock != null) {
			this.mWakeLock.release();
		}
		super.onPause();
		// From the first pause on, isfromact stays true.
		if (!isfromact)
			isfromact = true;		
	}

	@Override
	public void onResume() {
		if (this.mWakeLock != null) {
			this.mWakeLock.acquire();
		}

		super.onResume();
	}	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		ImageButton btnTattoo = (ImageButton) findViewById(R.id.btntatto);
		
		popupWindow = new PopupWindow(
	               this);
		
		
		 popupWindow.setBackgroundDrawable(new BitmapDrawable());
				btnTattoo.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						id=R.id.btntatto;
						  if (interstitial != null && interstitial.isLoaded()) {
						        interstitial.show();
						    }
						    else {
						    	// The frame is sized to the photo view's current width and height
						    	// so stickers sit over the shown image.
						    	flEditor.setLayoutParams(new LinearLayout.LayoutParams(iv.getWidth(),iv.getHeight()));
								startActivityForResult(new Intent(getApplicationContext(),galleryView.class), TATTOO_CODE);
								popupWindow.dismiss();	
						    }
						
					}
				});
			
	}
	
	/**
	 * Creates the interstitial, starts loading it, and sets a listener that, once the ad is
	 * closed, runs the action stored in id and then loads another ad.
	 */
	private void loadAd() {
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId(getString(R.string.admob_inter));
	    AdRequest adRequest = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequest);

	    interstitial.setAdListener(new AdListener() {
	        @Override
	        public void onAdClosed() {
	            // Each case repeats the action its button would run with no ad loaded, so the
	            // user's request still happens after the ad is dismissed.
	            switch (id) {
				case R.id.btntatto:
					
					flEditor.setLayoutParams(new LinearLayout.LayoutParams(iv.getWidth(),iv.getHeight()));
					startActivityForResult(new Intent(getApplicationContext(),galleryView.class), TATTOO_CODE);
					popupWindow.dismiss();
					break;
					
				case R.id.btn_opacity:
	        
	        	if(Utils.Sticker_list.size()>0 && flEditor.getChildCount()>1 ){
	        		if(Utils.view_id!=0){
	        			slider_view_seek_bar.setProgress(Utils.seekbar_progress.get(Utils.view_id-1));
	        			mainview.setVisibility(View.VISIBLE);
	        		slider_my_view.setVisibility(View.VISIBLE);
	        		break;
	        		}
	        		else{
					Toast.makeText(getApplicationContext(), "Please Select Crown!", Toast.LENGTH_SHORT).show();
	        		}
					
				}
				else{

					Toast.makeText(getApplicationContext(), "Please Select Crown from Crown List!", Toast.LENGTH_SHORT).show();
					break;
				}
					
					break;		
				case R.id.btnBack:
	        	startActivity(new Intent(ImagetattoEditing.this, MainActivity.class));
				finish();
					break;
				case R.id.BtnPickImage:
					openGallery();
					break;
				case R.id.btnDone:
					progressDialog = ProgressDialog.show(
							ImagetattoEditing.this, "", "Loading...");
					new Thread() {
						@Override
						public void run() {
							try {
								saveImage(getMainFrameBitmapOnUiThread());
								startActivity(new Intent(ImagetattoEditing.this,
										share_activity.class));
								finish();
							} catch (Exception e) {
								Log.e("tag", e.getMessage());
								showSaveFailed();
							}
							progressDialog.dismiss();

						}
					}.start();
				}
	            // Loading a new ad after each close keeps an ad ready for the next guarded button
	            // press.
	            requestNewInterstitial();
	        }
	    });
	}
	private void requestNewInterstitial() {
	    AdRequest adRequest = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequest);
	} 

}
