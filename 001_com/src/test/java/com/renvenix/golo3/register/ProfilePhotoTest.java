package com.renvenix.golo3.register;

import static com.renvenix.golo3.AppTestHelper.idle;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.register.activity.ModifyUserInfoActivity;
import com.renvenix.golo3.register.activity.RegisterOverseaActivity;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.view.selectimg.FileConstant;
import com.renvenix.golo3.view.selectimg.ImgThumbBean;
import com.renvenix.golo3.view.selectimg.SelectPicActivity;
import com.renvenix.golo3.view.selectimg.selectmore.SelectMoreImagesActivity;
import com.renvenix.golo3.view.selectimg.selectmore.SelectMoreImagesActivityTest.Gallery;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import server.AccountModule;
import server.GoloServer;

/**
 * After signing up, the profile's photo is picked through the picture menu from the
 * gallery; it is uploaded with the profile and the server keeps it as the user's picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoTest {

	private GoloServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() {
		stopServer(server);
	}

	@Test
	public void photoPickedAfterSignUpBecomesTheUsersPicture() throws Exception {
		File photo = new File(ApplicationConfig.context.getFilesDir(), "me.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Gallery.paths.clear();
		Gallery.paths.add(photo.getAbsolutePath());
		Robolectric.setupContentProvider(Gallery.class, "media");

		Activity register = Robolectric.buildActivity(RegisterOverseaActivity.class).setup().get();
		type(register, R.id.editVerifyEmail, "pia@example.com");
		register.findViewById(R.id.get_verify).performClick();
		AccountModule accounts = server.module(AccountModule.class);
		waitUntil(() -> accounts.sentCode("pia@example.com") != null);
		type(register, R.id.editVerify, accounts.sentCode("pia@example.com"));
		type(register, R.id.editPassword, "pia1");
		register.findViewById(R.id.agreeCheck).performClick();
		register.findViewById(R.id.btn_next).performClick();
		// a password too short is refused
		assertEquals(register.getString(R.string.pwdHintString), ShadowToast.getTextOfLatestToast());
		type(register, R.id.editPassword, "piapass1");
		register.findViewById(R.id.btn_next).performClick();
		Activity profile = Robolectric.buildActivity(ModifyUserInfoActivity.class,
				shadowOf(register).getNextStartedActivity()).setup().get();

		profile.findViewById(R.id.imgHead).performClick();
		Intent toMenu = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(SelectPicActivity.class.getName(), toMenu.getComponent().getClassName());
		Activity menu = Robolectric.buildActivity(SelectPicActivity.class, toMenu).setup().get();
		menu.findViewById(com.renvenix.general.lib.R.id.localPhotos_btn2).performClick();
		Intent toGallery = shadowOf(menu).getNextStartedActivityForResult().intent;
		Activity gallery = Robolectric.buildActivity(SelectMoreImagesActivity.class, toGallery).setup().get();
		ListView folders = (ListView) gallery.findViewById(com.renvenix.general.lib.R.id.listView);
		folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
		idle();
		GridView grid = (GridView) gallery.findViewById(com.renvenix.general.lib.R.id.gridview);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		gallery.findViewById(com.renvenix.general.lib.R.id.confirm_ok).performClick();
		waitUntil(() -> gallery.isFinishing());
		shadowOf(menu).receiveResult(toGallery, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
		shadowOf(profile).receiveResult(toMenu, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());

		type(profile, R.id.editFirstName, "Pia");
		profile.findViewById(R.id.btnSubmit).performClick();
		waitUntil(() -> Singlton.getInstance(UserInfoManager.class).checkIsLogin());
		String face = accounts.find("pia@example.com").fields.get("face_url");
		InputStream in = new URL(face).openStream();
		assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
		in.close();
	}

	/** A photo taken while the system rebuilt the picture menu behind the camera is returned. */
	@Test
	public void photoTakenWhileTheMenuWasRebuiltIsReturned() throws Exception {
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		ActivityController<SelectPicActivity> menu = Robolectric.buildActivity(SelectPicActivity.class).setup();
		menu.get().findViewById(com.renvenix.general.lib.R.id.photograph_btn2).performClick();
		Intent camera = shadowOf(menu.get()).getNextStartedActivityForResult().intent;
		menu.recreate();
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(menu.get()).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(menu.get()).getResultCode());
		ImgThumbBean taken = (ImgThumbBean) shadowOf(menu.get()).getResultIntent().getSerializableExtra(FileConstant.PIC_DADA_PATH_KEY);
		assertEquals(photo.getAbsolutePath(), taken.getImg());
	}

	/** The media provider's scan of the file that the camera is to write: the same file's address. */
	public static class MediaScanner extends Gallery {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}
}
