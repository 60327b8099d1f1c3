package com.renvenix.golo3.self;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvenix.golo3.activity.GoloMainActivity;
import com.renvenix.golo3.self.activities.ChangeCityActivity;
import com.renvenix.golo3.self.activities.ChangeCountryActivity;
import com.renvenix.golo3.self.activities.ChangeProvinceActivity;
import com.renvenix.golo3.self.activities.InformationAty;
import com.renvenix.golo3.self.activities.ProfessionAty;
import com.renvenix.golo3.view.selectimg.ImgThumbBean;
import com.renvenix.golo3.view.selectimg.SelectPicActivity;
import com.renvenix.oversea.golo3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.AccountModule;
import server.GoloServer;

/**
 * The "me" tab's head picture opens the user's own profile; a new nick name typed into
 * its editor is kept on the server, a user name of the reserved form is refused; the area picked
 * country, province and city is kept, and so are the sex, the job and the photo chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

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
	public void theNickNameIsChangedOnTheServer() throws Exception {
		registerAndLogIn(server, "5551804", "secret");
		GoloMainActivity main = Robolectric.buildActivity(GoloMainActivity.class).setup().get();
		((LinearLayout) main.findViewById(R.id.bottom_menu_layout)).getChildAt(4).performClick();
		waitUntil(() -> main.findViewById(R.id.layout_imgview_head) != null);
		main.findViewById(R.id.layout_imgview_head).performClick();
		Intent own = nextStarted(main);
		assertEquals(InformationAty.class.getName(), own.getComponent().getClassName());
		InformationAty profile = Robolectric.buildActivity(InformationAty.class, own).setup().get();

		// the page has its user from the server once a tap on the name opens the editor
		waitUntil(20, () -> {
			profile.findViewById(R.id.txtUserName).performClick();
			return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
		});
		View editor = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) editor.findViewById(R.id.etxtContent)).setText("gl_12");
		editor.findViewById(R.id.btnSure).performClick();
		assertEquals(profile.getString(R.string.personal_infomation_not_right) + profile.getString(R.string.personal_infomation_not_begin),
				ShadowToast.getTextOfLatestToast());

		profile.findViewById(R.id.txtNickName).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.etxtContent)).setText("Speedy Joe");
		popup.getContentView().findViewById(R.id.btnSure).performClick();
		final AccountModule.Account account = server.module(AccountModule.class).find("5551804");
		waitUntil(() -> "Speedy Joe".equals(account.fields.get("field_2")));

		profile.findViewById(R.id.rlArea).performClick();
		Activity country = pick(ChangeCountryActivity.class, nextStarted(profile), R.id.elist, "United States");
		Activity province = pick(ChangeProvinceActivity.class, nextStarted(country), R.id.region_list, "Texas");
		pick(ChangeCityActivity.class, nextStarted(province), R.id.region_list, "Austin");
		waitUntil(() -> "Austin".equals(account.fields.get("city")));
		assertEquals("United States", account.fields.get("country"));
		assertEquals("Texas", account.fields.get("province"));

		// sex: the dialog's "male" button; job: picked on the professions page
		profile.findViewById(R.id.txtSex).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.suggested_dialog_cancel_btn).performClick();
		waitUntil(() -> "1".equals(account.fields.get("field_3")));
		profile.findViewById(R.id.rlProfession).performClick();
		Intent toJobs = nextStarted(profile);
		Activity jobs = Robolectric.buildActivity(ProfessionAty.class, toJobs).setup().get();
		GridView grid = (GridView) jobs.findViewById(R.id.gridview);
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		shadowOf(profile).receiveResult(toJobs, shadowOf(jobs).getResultCode(), shadowOf(jobs).getResultIntent());
		waitUntil(() -> grid.getAdapter().getItem(2).equals(account.fields.get("ext_17")));

		// photo: the picture menu's answer (SelectPicActivity, see ProfilePhotoTest) is uploaded
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		profile.findViewById(R.id.imgViewPhoto).performClick();
		Intent toMenu = nextStarted(profile);
		assertEquals(SelectPicActivity.class.getName(), toMenu.getComponent().getClassName());
		File photo = new File(profile.getFilesDir(), "me.jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		ImgThumbBean picked = new ImgThumbBean();
		picked.setImg(photo.getPath());
		picked.setImgthumb(photo.getPath());
		shadowOf(profile).receiveResult(toMenu, Activity.RESULT_OK, new Intent().putExtra("imgPath", picked));
		waitUntil(() -> account.fields.get("face_url") != null);
	}

	/** Opens a region list and taps the row that shows that name. */
	private static Activity pick(Class<? extends Activity> screen, Intent intent, int list, final String name) throws Exception {
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		final ListView regions = (ListView) activity.findViewById(list);
		final int[] row = { -1 };
		waitUntil(() -> {
			for (int i = 0; regions.getAdapter() != null && i < regions.getAdapter().getCount(); i++) {
				View view = regions.getAdapter().getView(i, null, regions);
				TextView text = view.findViewById(com.renvenix.golo3.map.R.id.title);
				if (text == null) {
					text = view.findViewById(android.R.id.text1);
				}
				if (name.equals(text.getText().toString())) {
					row[0] = i;
					return true;
				}
			}
			return false;
		});
		View view = regions.getAdapter().getView(row[0], null, regions);
		regions.performItemClick(view, row[0], row[0]);
		return activity;
	}
}
