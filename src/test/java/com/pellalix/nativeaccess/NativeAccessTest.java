/*
 * Drives the app's native-access helpers through Robolectric against a launched MainActivity: the
 * image picker, the audio recorder, confirm and message dialogs, and the product name. The
 * `answer` helper plays whichever app MainActivity started for a result, and `crop` plays the crop
 * app. Each picker test starts a pick, then feeds results back in the order the picker asks for
 * them: pick or capture, then crop. Every result reaches the shared `listener`, which records each
 * delivered path in `picks` as its JPEG width and file name.
 */
package com.pellalix.nativeaccess;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.pellalix.AppLauncher;
import com.pellalix.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeAccessTest {
	private MainActivity main;
	private final List<String> picks = new ArrayList<String>();
	private final ImagePickListener listener = new ImagePickListener() {
		@Override
		public void onPick(String big, String small) {
			// Each call adds two entries, big first and then small, so one answered pick adds
			// exactly two items. A 256-pixel JPEG at …/avatar_big.jpg becomes "256
			// avatar_big.jpg", and a null path stays null.
			picks.add(big == null ? null : width(big) + " " + new File(big).getName());
			picks.add(small == null ? null : width(small) + " " + new File(small).getName());
		}
	};

	@Before
	public void launch() throws Exception {
		main = AppLauncher.launch().get();
	}

	private static int width(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the header is decoded, so no pixel memory is allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Any file that is not a JPEG, or that cannot be read, gives -1. A wrong format therefore
		// fails the test's string comparison instead of passing on width alone.
		return "image/jpeg".equals(options.outMimeType) ? options.outWidth : -1;
	}

	/** Plays the app that MainActivity started last: it answers with resultCode and data. */
	private Intent answer(int resultCode, Intent data) {
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(started.intent, resultCode, data);
		// Runs the callbacks that receiving the result posted to the main thread, so the listener
		// has been called before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return started.intent;
	}

	/** Plays the crop app: writes a square JPEG of the asked size to the file the intent names. */
	private void crop() throws Exception {
		Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", request.getAction());
		// The output width comes from the request's outputX (0 if absent), so the width of the big
		// avatar depends on the size the picker asked the crop app for.
		AppLauncher.writeJpeg((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT), request.getIntExtra("outputX", 0));
		answer(Activity.RESULT_OK, null);
	}

	@Test
	public void galleryPickGivesBothAvatarSizes() throws Exception {
		ImagePicker.pickFromPhoto(256, 64, listener);
		Uri picked = Uri.fromFile(new File(main.getCacheDir(), "gallery.jpg"));
		AppLauncher.writeJpeg(picked, 600);
		assertEquals(Intent.ACTION_PICK, answer(Activity.RESULT_OK, new Intent().setData(picked)).getAction());
		crop();

		assertEquals(Arrays.asList("256 avatar_big.jpg", "64 avatar_small.jpg"), picks);
	}

	@Test
	public void cameraPickAsksForTheCameraThenGivesBothAvatarSizes() throws Exception {
		shadowOf(main.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		ImagePicker.pickFromCamera(200, 50, listener);
		ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
		// The camera permission was denied up front, so the picker must ask for it under request
		// code 191 before any capture can start.
		assertEquals(191, asked.requestCode);
		// Three zeros, each PERMISSION_GRANTED, grant every requested permission. Only after this
		// does the capture intent appear.
		main.onRequestPermissionsResult(191, asked.requestedPermissions, new int[]{0, 0, 0});
		Intent capture = shadowOf(main).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		AppLauncher.writeJpeg((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 480);
		answer(Activity.RESULT_OK, null);
		crop();

		assertEquals(Arrays.asList("200 avatar_big.jpg", "50 avatar_small.jpg"), picks);
	}

	@Test
	public void cancelledBusyAndRefusedPicksAnswerNulls() throws Exception {
		ImagePicker.pickFromPhoto(256, 64, listener);
		answer(Activity.RESULT_CANCELED, null);
		// A cancelled gallery pick still calls the listener once, with both paths null.
		assertEquals(Arrays.asList(null, null), picks);

		picks.clear();
		shadowOf(main.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		ImagePicker.pickFromCamera(256, 64, listener);
		final List<String> second = new ArrayList<String>();
		ImagePickListener busy = new ImagePickListener() {
			@Override
			public void onPick(String big, String small) {
				second.add(big + " " + small);
			}
		};
		ImagePicker.pickFromPhoto(256, 64, busy);
		ImagePicker.pickFromCamera(256, 64, busy);
		shadowOf(Looper.getMainLooper()).idle();
		// While the camera pick waits on its permission request, each further pick is refused at
		// once with nulls. The waiting pick's listener stays untouched.
		assertEquals(Arrays.asList("null null", "null null"), second);
		assertTrue(picks.isEmpty());

		main.onRequestPermissionsResult(191, shadowOf(main).getLastRequestedPermission().requestedPermissions,
				new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(null, null), picks);
	}

	@Test
	public void cropThatLeavesNoImageAnswersNullsAndFreesThePicker() throws Exception {
		ImagePicker.pickFromPhoto(256, 64, listener);
		Uri picked = Uri.fromFile(new File(main.getCacheDir(), "gallery.jpg"));
		AppLauncher.writeJpeg(picked, 600);
		answer(Activity.RESULT_OK, new Intent().setData(picked));
		// The crop app answers OK but writes no file, so both paths come back null.
		answer(Activity.RESULT_OK, null);
		assertEquals(Arrays.asList(null, null), picks);

		ImagePicker.pickFromPhoto(256, 64, listener);
		// A new pick reaches ACTION_PICK, which shows that the failed crop left the picker free
		// for the next request.
		assertEquals(Intent.ACTION_PICK, answer(Activity.RESULT_CANCELED, null).getAction());
	}

	@Test
	public void recordsToRecordAmrAndPlaysIt() {
		assertTrue(AudioRecorder.start());
		assertFalse(AudioRecorder.start());
		String path = AudioRecorder.stop();
		assertTrue(path, path.endsWith("/files/cache/record.amr"));
		// With no recording running, stop returns an empty string instead of a path.
		assertEquals("", AudioRecorder.stop());

		// Registers a 1500 ms clip with no preparation delay, so the shadow player accepts the
		// recorded path as playable.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1500, 0));
		assertTrue(AudioRecorder.playRecord(path));
		AudioRecorder.stopPlayRecord();
	}

	/** Plays a microphone that another app holds while busy, and that captures nothing before stop. */
	@Implements(MediaRecorder.class)
	public static class ShadowFailingMicrophone extends ShadowMediaRecorder {
		/**
		 * Static, so the test sets it around each start call rather than per recorder instance.
		 */
		static boolean busy;

		@Implementation
		protected void start() {
			if (busy)
				throw new IllegalStateException("microphone busy");
			super.start();
		}

		@Implementation
		protected void stop() {
			// Every stop fails, so each recording in the test ends through the recorder's failure
			// path.
			throw new IllegalStateException("no audio captured");
		}
	}

	@Test
	@Config(shadows = ShadowFailingMicrophone.class)
	public void failedRecordingsFreeTheRecorder() {
		ShadowFailingMicrophone.busy = true;
		assertFalse(AudioRecorder.start());
		ShadowFailingMicrophone.busy = false;
		assertTrue(AudioRecorder.start());
		// The failed stop returns "" and still releases the recorder, so the next start succeeds.
		assertEquals("", AudioRecorder.stop());
		assertTrue(AudioRecorder.start());
		assertEquals("", AudioRecorder.stop());
	}

	@Test
	public void dialogButtonRunsItsOwnListener() {
		final List<String> clicked = new ArrayList<String>();
		DialogManager.showConfirm("Quit", "Leave the game?", "Yes", new DialogListener() {
			public void onClick() {
				clicked.add("yes");
			}
		}, "No", new DialogListener() {
			public void onClick() {
				clicked.add("no");
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Leave the game?", shadowOf(dialog).getMessage().toString());
		// Clicking the negative button must run only the "No" listener. Idling lets any posted
		// click handling finish before the next dialog.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		DialogManager.showMessage("Notice", "Saved", "OK", new DialogListener() {
			public void onClick() {
				clicked.add("ok");
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("no", "ok"), clicked);
	}

	@Test
	public void productNameIsTheAppName() {
		assertEquals("Yijie", ApplicationNative.getProductName());
	}
}
