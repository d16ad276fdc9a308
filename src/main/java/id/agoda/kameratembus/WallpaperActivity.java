/*
 * Shows a scrolling gallery of bundled wallpapers with a full-size preview, and lets the user
 * save, share or set the selected one, with StartApp ads shown around these actions. onCreate
 * fills the static imagesUrl list of drawable IDs and binds it to the Gallery. Each selection
 * updates the preview and presentSelectedWallpaper. Save, share and setWallpaperClick decode that
 * drawable into the bitmap field and then start saveEditedImage. That task writes a timestamped
 * JPEG on a background thread, then shares it or opens a set-as chooser on the UI thread.
 */
package id.agoda.kameratembus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

import id.agoda.kameratembus.service.GridImageAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class WallpaperActivity extends FragmentActivity implements
		AdapterView.OnItemSelectedListener {

	/**
	 * Drawable resource IDs in display order. It is static and rebuilt by populateList in each
	 * onCreate, and the adapter receives this same list, so every index used below refers to it.
	 */
	public static List<Integer> imagesUrl;
	ImageView fullImage;
	Gallery gallery;
	String developerId = "agoda";
	public static final int ADDED_EXTRA = 6;
	private GridImageAdapter adapter;
	/**
	 * Index into imagesUrl of the previewed image. It starts at 0, so saving before any selection
	 * uses the first wallpaper.
	 */
	private int presentSelectedWallpaper;
	/**
	 * Bound to this activity; onResume and onPause below forward to it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		presentSelectedWallpaper = 0;

		super.onCreate(savedInstanceState);

		StartAppAd.showSplash(this, savedInstanceState,
				new SplashConfig()

						.setTheme(SplashConfig.Theme.OCEAN) // sets the Splash
															// theme
						.setAppName(getResources().getString(R.string.app_name))
						// sets the app name
						.setLogo(R.drawable.ic_launcher) // sets the drawable
															// resource ID
						.setOrientation(SplashConfig.Orientation.PORTRAIT)
		// sets the screen orientation
		);
		setContentView(R.layout.newhome);

		// initializing startapp campaing
		StartAppSDK.init(WallpaperActivity.this, getResources().getString(
				R.string.account_id), getResources().getString(R.string.app_id), true);
		StartAppAd.showSlider(this); // shows the slider

		// add your imaes in list as shown below
		populateList();

		// gallery of wallpaper thumbnails
		gallery = (Gallery) findViewById(R.id.gallary);
		// The adapter shares imagesUrl, so the tag on each thumbnail can be used as an index into
		// this list.
		adapter = new GridImageAdapter(this, imagesUrl);
		gallery.setAdapter(adapter);

		gallery.setOnItemSelectedListener(this);

		// This is full image view
		fullImage = (ImageView) findViewById(R.id.full_image1);

	}

	/**
	 * Adds the wallpaper images from the drawable folder to the list.
	 */

	public void populateList() {
		// A fresh list on each call, so a recreated activity does not append duplicates. It holds
		// 21 entries: tembus_1 to tembus_16, then tembus_18 to tembus_22.
		imagesUrl = new ArrayList<Integer>();
		imagesUrl.add(R.drawable.tembus_1);
		imagesUrl.add(R.drawable.tembus_2);
		imagesUrl.add(R.drawable.tembus_3);
		imagesUrl.add(R.drawable.tembus_4);
		imagesUrl.add(R.drawable.tembus_5);
		imagesUrl.add(R.drawable.tembus_6);
		imagesUrl.add(R.drawable.tembus_7);
		imagesUrl.add(R.drawable.tembus_8);
		imagesUrl.add(R.drawable.tembus_9);
		imagesUrl.add(R.drawable.tembus_10);
		imagesUrl.add(R.drawable.tembus_11);
		imagesUrl.add(R.drawable.tembus_12);
		imagesUrl.add(R.drawable.tembus_13);
		imagesUrl.add(R.drawable.tembus_14);
		imagesUrl.add(R.drawable.tembus_15);
		imagesUrl.add(R.drawable.tembus_16);
		imagesUrl.add(R.drawable.tembus_18);
		imagesUrl.add(R.drawable.tembus_19);
		imagesUrl.add(R.drawable.tembus_20);
		imagesUrl.add(R.drawable.tembus_21);
		imagesUrl.add(R.drawable.tembus_22);

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {

		// wrap the selection around so the gallery cycles through the images
		if (position < 3) {
			// With 21 images, selecting position 0, 1 or 2 jumps without animation to position 23
			// (21 + 2).
			gallery.setSelection(imagesUrl.size() + 2, false);
		}
		// Likewise, with 21 images, any position above 24 jumps back to position 4.
		if (position > imagesUrl.size() + 3) {
			gallery.setSelection(4, false);
		}

		// the selected thumbnail's tag holds its index in imagesUrl
		ImageView i = (ImageView) gallery.getSelectedView().findViewById(
				R.id.gridview_image);
		// The tag is turned into a string and parsed. A tag that is missing or not an integer
		// string throws NumberFormatException.
		int index = Integer.parseInt("" + i.getTag());

		fullImage.setImageDrawable(getResources().getDrawable(
				imagesUrl.get(index)));
		// Later save, share and set-as actions decode from this index.
		presentSelectedWallpaper = index;

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// With nothing selected, the gallery falls back to position 3.
		gallery.setSelection(3, false);
	}

	@Override
	public void onBackPressed() {
		// The button labels are swapped relative to their roles: the negative button reads "Yes"
		// and exits, while the positive button reads "No" and only shows a toast.
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					Toast.makeText(WallpaperActivity.this,
							"Thank you very much", Toast.LENGTH_LONG).show();
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					startAppAd.showAd();
					// Requests the next ad after showing the current one. finish then closes the
					// activity.
					startAppAd.loadAd();
					finish();
					break;
				}
			}
		};
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setMessage("Do You Wanna Exit?")
				.setNegativeButton("Yes", dialogClickListener)
				.setPositiveButton("No", dialogClickListener).show();
	}

	/**
	 * Decodes the current wallpaper and starts the task with only the set-as flag on. The save
	 * therefore happens before the chooser opens.
	 */
	public void setWallpaperClick(View v) {
		startAppAd.showAd();
		startAppAd.loadAd();
		/** set wall without services */

		bitmap = BitmapFactory.decodeResource(getResources(), imagesUrl
				.get(presentSelectedWallpaper));

		new saveEditedImage(false, true).execute();

	}

	/**
	 * The task reads this field when it runs rather than when it is created, so it must be
	 * assigned before execute is called.
	 */
	private Bitmap bitmap;

	class saveEditedImage extends AsyncTask<Void, Void, String> {

		/**
		 * isShare opens a share chooser after saving, and _setWall opens a set-as intent. Both
		 * false means the image is only saved.
		 */
		boolean isShare, _setWall;

		public saveEditedImage(boolean share, boolean setWall) {
			isShare = share;
			_setWall = setWall;
		}

		@Override
		protected String doInBackground(Void... params) {
			String savedMediaPath = null;
			FileOutputStream out = null;
			try {
				// getOutputMediaFile returns null if the folder cannot be created. Calling getPath
				// on that null throws, the catch below handles it, and the task returns a null
				// path.
				savedMediaPath = getOutputMediaFile().getPath();
				out = new FileOutputStream(new File(
						savedMediaPath));
				// JPEG at quality 90.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, including a partly written file, is reported as null to
				// onPostExecute.
				savedMediaPath = null;
			} finally {
				try {
					// This second close also covers the failure path. Closing an already closed
					// FileOutputStream has no effect.
					if (out != null)
						out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return savedMediaPath;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result means the save failed: a toast says so, and no share or set-as intent
			// follows.
			if (result != null) {

				Toast.makeText(getBaseContext(),
						"Wallpaper Saved @\n" + result, Toast.LENGTH_LONG)
						.show();
				if (isShare) {

					// A file: URI built from the absolute path returned by doInBackground.
					Uri imageUri = Uri.parse("file://" + result);
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
					startActivity(Intent.createChooser(shareIntent, "Share"));

				}

				if (_setWall) {
					createSetAsIntent(result);
				}

			} else {
				Toast.makeText(getBaseContext(), "Wallpaper not saved",
						Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}
	}

	public File getOutputMediaFile() {
		// The folder sits under the external storage root and is named after the app_name string
		// resource.
		File mediaStorageDir = new File(Environment
				.getExternalStorageDirectory(), getResources().getString(
				R.string.app_name));
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}
		// Timestamps have one-second resolution, so two saves in the same second produce the same
		// IMG_ name, and the second write replaces the first.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		return new File(mediaStorageDir.getPath() + File.separator + "IMG_"
				+ timeStamp + ".jpg");
	}

	public void createSetAsIntent(String image) {
		Uri u = Uri.parse("file://" + image);
		// ACTION_ATTACH_DATA with a JPEG type lets the user choose an app to use the image, for
		// example as wallpaper.
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		intent.setDataAndType(u, "image/jpeg");
		intent.putExtra("mimeType", "image/jpeg");

		startActivity(intent);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.btn_save:

			bitmap = BitmapFactory.decodeResource(getResources(), imagesUrl
					.get(presentSelectedWallpaper));

			// The scan targets the external storage root path, not the new file. It is requested
			// before the save task starts, and its callback only logs the scanned path and URI.
			MediaScannerConnection.scanFile(WallpaperActivity.this,
					new String[] { Environment
							.getExternalStorageDirectory().toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {

						@Override
						public void onScanCompleted(String path, Uri uri) {

							Log.i(Constant.DeveloperID + " ExternalStorage", "Scanned " + path
									+ ":");
							Log.i(Constant.DeveloperID + " ExternalStorage", "-> uri=" + uri);

						}
					});
			new saveEditedImage(false, false).execute();
			break;

		case R.id.btn_share:
			bitmap = BitmapFactory.decodeResource(getResources(), imagesUrl
					.get(presentSelectedWallpaper));

			// Share saves first, and the chooser opens from onPostExecute only if the save
			// succeeded.
			new saveEditedImage(true, false).execute();

			break;

		default:
			break;
		}

		// Returns the superclass result for every item, including the ones handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

}
