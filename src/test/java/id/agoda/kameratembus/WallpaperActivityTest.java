/*
 * Robolectric tests drive WallpaperActivity through its gallery, button, options menu and back
 * dialog, checking which drawable is shown, what image file and toast saving leaves, and which
 * intent gets started. start() builds the activity and selects position 5 before every test. Every
 * action is followed by idling the main looper, so posted work and AsyncTask results land before
 * the assertions. savedUri checks the written image and returns the URI that the intents must
 * carry.
 */
package id.agoda.kameratembus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

	private WallpaperActivity activity;
	private Gallery gallery;

	@Before
	public void start() {
		// doInBackground runs at execute(); onPostExecute still waits for the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// setup() takes the activity through create, start, resume and visible, so its views and
		// options menu exist before any test touches them.
		activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
		gallery = (Gallery) activity.findViewById(R.id.gallary);
		// Every test starts from a known selection, which shows tembus_3.
		select(5);
	}

	private void select(int position) {
		gallery.setSelection(position);
		idle();
	}

	private static int drawableOf(ImageView view) {
		// Compares images by the resource id their drawable was created from, so thumbnails and
		// the full image can be checked against R.drawable constants.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private int thumbnail(int position) {
		// A null convertView makes the adapter inflate a fresh view, and the cast requires the
		// gridimage layout's root to be the ImageView.
		return drawableOf((ImageView) gallery.getAdapter().getView(position, null, gallery));
	}

	private int shown() {
		return drawableOf((ImageView) activity.findViewById(R.id.full_image1));
	}

	private void idle() {
		shadowOf(getMainLooper()).idle();
	}

	/** Checks that the toast names a JPEG of tembus_3 in the app_name folder; returns its URI. */
	private String savedUri() throws IOException {
		String toast = ShadowToast.getTextOfLatestToast();
		// The path is the text after the first newline. With no newline, indexOf returns -1 and
		// the whole toast is used.
		File file = new File(toast.substring(toast.indexOf('\n') + 1));
		assertEquals(new File(Environment.getExternalStorageDirectory(),
				activity.getString(R.string.app_name)), file.getParentFile());
		byte[] bytes = Files.readAllBytes(file.toPath());
		assertTrue(bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8); // JPEG
		Bitmap saved = BitmapFactory.decodeFile(file.getPath());
		int expected = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.tembus_3).getPixel(0, 0);
		int actual = saved.getPixel(10, 10);
		for (int shift = 0; shift < 24; shift += 8) {
			// Shifts 0, 8 and 16 compare blue, green and red but skip alpha, with a tolerance of 8
			// for JPEG loss. For example, 0xFF336699 against 0xFF30689C passes, since each channel
			// differs by at most 3.
			assertEquals((expected >> shift) & 0xFF, (actual >> shift) & 0xFF, 8);
		}
		// The intents' data must match this exact string form.
		return "file://" + file.getPath();
	}

	private void clickMenuItem(int id) {
		// Runs the activity's menu handling for that item id as if it had been tapped.
		shadowOf(activity).getOptionsMenu().performIdentifierAction(id, 0);
		idle();
	}

	@Test
	public void startShowsTheGalleryOfWallpapers() {
		assertEquals(21, WallpaperActivity.imagesUrl.size());
		assertEquals(21 + WallpaperActivity.ADDED_EXTRA, gallery.getAdapter().getCount());
		assertEquals(R.drawable.tembus_1, thumbnail(3));
	}

	@Test
	public void browsingShowsTheSelectedWallpaperAndWrapsAtTheEnds() {
		assertEquals(R.drawable.tembus_3, shown());
		select(2);
		// Selecting a leading extra position jumps to the real position 21 further on, which shows
		// the same wallpaper as the extra one.
		assertEquals(23, gallery.getSelectedItemPosition());
		assertEquals(R.drawable.tembus_22, shown());
		assertEquals(shown(), thumbnail(2));
		select(25);
		// A trailing extra position jumps back by 21, the list size.
		assertEquals(4, gallery.getSelectedItemPosition());
		assertEquals(R.drawable.tembus_2, shown());
		assertEquals(shown(), thumbnail(25));
	}

	@Test
	public void setAsWallpaperSavesTheWallpaperAndOffersItToSetAs() throws IOException {
		activity.findViewById(R.id.btn_setaswallpaper).performClick();
		idle();
		String uri = savedUri();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_ATTACH_DATA, intent.getAction());
		assertEquals("image/jpeg", intent.getType());
		assertEquals(uri, intent.getData().toString());
	}

	@Test
	public void saveWritesTheWallpaperAndStartsNothing() throws IOException {
		clickMenuItem(R.id.btn_save);
		savedUri();
		// Saving only writes the file and must not launch any intent.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void shareWritesTheWallpaperAndOffersItToSend() throws IOException {
		clickMenuItem(R.id.btn_share);
		String uri = savedUri();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	@Test
	public void backAsksBeforeExiting() {
		activity.onBackPressed();
		// The dialog puts "No" on the positive button and "Yes" on the negative one. The test pins
		// that mapping.
		Button no = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("No", no.getText().toString());
		no.performClick();
		idle();
		assertEquals("Thank you very much", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		Button yes = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Yes", yes.getText().toString());
		yes.performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failureToastAndNoIntentWhenTheFolderCannotBeMade() throws Exception {
		// a plain file where external storage should be: the app_name folder can't be made in it
		File root = Environment.getExternalStorageDirectory();
		// delete succeeds only on an empty directory, so this must run before anything has been
		// saved in this test.
		assertTrue(root.delete() && root.createNewFile());
		activity.findViewById(R.id.btn_setaswallpaper).performClick();
		idle();
		assertEquals("Wallpaper not saved", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
