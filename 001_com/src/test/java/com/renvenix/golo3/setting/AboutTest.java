package com.renvenix.golo3.setting;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.setting.activity.AboutActivity;
import com.renvenix.golo3.setting.activity.FeedBackActivity;
import com.renvenix.golo3.setting.activity.VersionInformationActivity;
import com.renvenix.golo3.view.selectimg.ImgThumbBean;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import server.GoloServer;
import server.MineModule;

/**
 * From the settings' "About": feedback without a title is refused, with a
 * picture it reaches the server; a published newer version is offered, downloaded and handed to
 * the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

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
	public void feedbackWithAPictureReachesTheServer() throws Exception {
		String me = userId(registerAndLogIn(server, "5551802", "secret"));
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.help_feedback).performClick();
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, nextStarted(about)).setup().get();

		((EditText) feedback.findViewById(R.id.et_feedback)).setText("The map does not move");
		feedback.findViewById(R.id.btn_submit).performClick();
		assertEquals(feedback.getString(R.string.feedback_title_not_null), ShadowToast.getTextOfLatestToast());

		feedback.findViewById(R.id.upload_accessory_photo_image).performClick();
		Intent picker = nextStarted(feedback);
		File picture = File.createTempFile("map", ".jpg");
		Files.write(picture.toPath(), new byte[] { 1, 2, 3 });
		ImgThumbBean chosen = new ImgThumbBean();
		chosen.setImg(picture.getPath());
		chosen.setImgthumb(picture.getPath());
		shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("imgPath", chosen));
		((EditText) feedback.findViewById(R.id.et_problem_title)).setText("Map");
		feedback.findViewById(R.id.btn_submit).performClick();
		final MineModule mine = server.module(MineModule.class);
		waitUntil(() -> !mine.feedbackFiles(me, "Map").isEmpty());
		Map<String, byte[]> files = mine.feedbackFiles(me, "Map");
		assertArrayEquals(new byte[] { 1, 2, 3 }, files.get("pic1"));
	}

	/** Six pictures, one of them taken off again: the five left all reach the server. */
	@Test
	public void theFivePicturesLeftOfSixReachTheServer() throws Exception {
		String me = userId(registerAndLogIn(server, "5551804", "secret"));
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		GridView grid = (GridView) feedback.findViewById(R.id.share_grid_view_image);
		feedback.findViewById(R.id.upload_accessory_photo_image).performClick();
		for (int i = 0; i < 6; i++) {
			if (i > 0) {
				// the last tile adds a picture
				grid.getAdapter().getView(i, null, grid).findViewById(R.id.share_view_image).performClick();
			}
			File picture = File.createTempFile("part" + i, ".jpg");
			Files.write(picture.toPath(), new byte[] { (byte) i });
			ImgThumbBean chosen = new ImgThumbBean();
			chosen.setImg(picture.getPath());
			chosen.setImgthumb(picture.getPath());
			shadowOf(feedback).receiveResult(nextStarted(feedback), Activity.RESULT_OK, new Intent().putExtra("imgPath", chosen));
		}
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_delete_iv).performClick();
		((EditText) feedback.findViewById(R.id.et_problem_title)).setText("Six");
		((EditText) feedback.findViewById(R.id.et_feedback)).setText("The map does not move");
		feedback.findViewById(R.id.btn_submit).performClick();
		final MineModule mine = server.module(MineModule.class);
		waitUntil(() -> !mine.feedbackFiles(me, "Six").isEmpty());
		assertEquals(5, mine.feedbackFiles(me, "Six").size());
	}

	@Test
	public void aNewerVersionIsDownloadedToTheInstaller() throws Exception {
		registerAndLogIn(server, "5551803", "secret");
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// none published: there is no newer version
		about.findViewById(R.id.Text_version).performClick();
		waitUntil(() -> about.getString(R.string.no_new_version).equals(ShadowToast.getTextOfLatestToast()));

		byte[] apk = new byte[5000];
		apk[0] = 'P';
		apk[1] = 'K';
		server.module(MineModule.class).publish(ApplicationConfig.APP_ID, "9.9.9", "Faster maps", apk);
		about.findViewById(R.id.Text_version).performClick();
		Intent offer = nextStarted(about);
		assertEquals("9.9.9", offer.getStringExtra("version"));
		VersionInformationActivity version = Robolectric.buildActivity(VersionInformationActivity.class, offer).setup().get();
		version.findViewById(R.id.update).performClick();
		Intent install = nextStarted(version);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(Uri.parse(install.getDataString()).getPath()).toPath()));
	}
}
