package com.renvenix.golo3.car;

import static com.renvenix.golo3.AppTestHelper.nextStarted;
import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.AppTestHelper;
import com.renvenix.golo3.business.car.vehicle.logic.RepairLogic;
import com.renvenix.golo3.car.maintenance.activity.EnquiryAcceptActivity;
import com.renvenix.golo3.car.maintenance.activity.EnquiryDetailActivity;
import com.renvenix.golo3.car.maintenance.activity.MaintenanceAdoptCommentActivity;
import com.renvenix.golo3.car.maintenance.activity.MaintenanceChargeActivity;
import com.renvenix.golo3.car.maintenance.activity.PublishSerActivity;
import com.renvenix.golo3.car.maintenance.adapter.EnquiryAdapter;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.interfaces.im.mine.interfaces.LoginInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.interfaces.car.maintenance.model.Quotation;
import com.renvenix.golo3.interfaces.car.maintenance.model.RepairInfo;
import com.renvenix.golo3.interfaces.o2o.model.CommentInfo;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.GoloServer;

/**
 * Repair requests: a shop quotes for an owner's repair enquiry (a missing fee is refused),
 * the owner's "my consultations" lists the enquiry with the quotation under the shop's name, its
 * detail screen shows the shop's quotation, the owner accepts it and adopts a reply; the server keeps
 * the post solved with them.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairRequestTest {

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
	public void shopQuotesOwnerSeesAcceptsAndAdopts() throws Exception {
		registerAndLogIn(server, "5551211", "secret");
		RepairLogic logic = new RepairLogic(ApplicationConfig.context);
		Singlton.setInstance(logic);
		// a consultation first, then the enquiry (newest first in the list)
		Map<String, String> consult = new HashMap<String, String>();
		consult.put("content", "Rattle at idle");
		consult.put("consult_type", "1");
		publish(logic, consult);
		Map<String, String> enquiry = new HashMap<String, String>();
		enquiry.put("content", "Brakes squeal, how much for new pads?");
		enquiry.put("consult_type", "4");
		publish(logic, enquiry);
		assertEquals("suc", load(logic));
		RepairInfo post = null;
		for (RepairInfo info : logic.getCurSharedListInfo(0).getRepairInfos().values()) {
			post = "4".equals(info.getConsult_type()) ? info : post;
		}

		// the shop quotes and replies
		registerAndLogIn(server, "5551212", "secret");
		Intent quote = new Intent(ApplicationConfig.context, MaintenanceChargeActivity.class).putExtra("ids", post.getId())
				.putExtra("repairInfo", post);
		Activity charge = Robolectric.buildActivity(MaintenanceChargeActivity.class, quote).setup().get();
		((EditText) charge.findViewById(R.id.edt_work_price)).setText("40");
		charge.findViewById(R.id.btn_submit).performClick();
		assertEquals(charge.getString(R.string.tech_acc_fee_not_null), ShadowToast.getTextOfLatestToast());
		((EditText) charge.findViewById(R.id.edt_item_price)).setText("60");
		((EditText) charge.findViewById(R.id.edt_other_price)).setText("5");
		charge.findViewById(R.id.btn_submit).performClick();
		waitUntil(charge::isFinishing);
		CommentInfo reply = new CommentInfo();
		reply.setContent("Pads and discs, one hour");
		reply.setContent_type("0");
		final Object[] replied = new Object[1];
		logic.addListener((sender, event, args) -> replied[0] = args[0], new int[] { 2 });
		logic.commentOrReplay(reply, post);
		waitUntil(() -> replied[0] != null);
		assertEquals("suc", replied[0]);

		// the owner's consultations: the enquiry opens its detail screen with the quotation
		logIn("5551211", "secret");
		assertEquals("suc", load(logic)); // the list pulled down again (the tab keeps what it loaded)
		PublishSerActivity mine = Robolectric.buildActivity(PublishSerActivity.class).setup().get();
		final ListView[] list = new ListView[1];
		waitUntil(100, () -> (list[0] = firstList(mine.getWindow().getDecorView())) != null
				&& list[0].getChildCount() > list[0].getHeaderViewsCount() && list[0].getAdapter().getCount() > list[0].getHeaderViewsCount() + list[0].getFooterViewsCount() + 1);
		// the consultation's row (below the screen) is built too
		View consultRow = list[0].getAdapter().getView(list[0].getHeaderViewsCount() + 1, null, list[0]);
		assertEquals("Rattle at idle", ((TextView) consultRow.findViewById(R.id.excep_descrip)).getText().toString());
		// the enquiry's row: its quotation line is led by the name of the shop that quoted
		View enquiryRow = list[0].getChildAt(list[0].getHeaderViewsCount());
		String quoteLine = ((TextView) ((ViewGroup) enquiryRow.findViewById(R.id.comment_layout)).getChildAt(0)).getText().toString();
		assertTrue(quoteLine, quoteLine.startsWith("5551212:"));
		enquiryRow.findViewById(R.id.rl_maintenance_detail).performClick();
		Intent detailIntent = nextStarted(mine);
		assertEquals(EnquiryDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(EnquiryDetailActivity.class, detailIntent).setup().get();
		final ListView quotes = (ListView) detail.findViewById(R.id.enquiry_list);
		waitUntil(100, () -> quotes.getChildCount() > 0);
		assertTrue(((TextView) quotes.getChildAt(0).findViewById(R.id.all_cost)).getText().toString().contains("105"));
		assertEquals("5551212", ((TextView) quotes.getChildAt(0).findViewById(R.id.name)).getText().toString());
		// this build (121) neither shows nor acts on the accept button (app id 122's)
		assertEquals(View.GONE, detail.findViewById(R.id.accept).getVisibility());

		// accepting the quotation (nothing picked first: refused)
		final RepairInfo[] loaded = { status(logic, post.getId()) };
		Intent accept = new Intent(ApplicationConfig.context, EnquiryAcceptActivity.class)
				.putExtra("quota", new ArrayList<Object>(loaded[0].getQuotations())).putExtra("user", new HashMap<Object, Object>(logic.userInfos))
				.putExtra("post_id", post.getId());
		Activity accepting = Robolectric.buildActivity(EnquiryAcceptActivity.class, accept).setup().get();
		ViewGroup sure = (ViewGroup) accepting.findViewById(com.renvenix.general.lib.R.id.title_right_layout);
		ListView picks = (ListView) accepting.findViewById(R.id.maintenance_kjlistview);
		AppTestHelper.idle();
		sure.getChildAt(0).performClick();
		assertEquals(accepting.getString(R.string.maintenance_please_adopt_comment), ShadowToast.getTextOfLatestToast());
		picks.getChildAt(picks.getHeaderViewsCount()).findViewById(R.id.check_box).performClick();
		sure.getChildAt(0).performClick();
		waitUntil(accepting::isFinishing);
		assertEquals(loaded[0].getQuotations().get(0).getId(), status(logic, post.getId()).getAdopt_comment_id());

		// adopting the shop's reply
		Intent adopt = new Intent(ApplicationConfig.context, MaintenanceAdoptCommentActivity.class)
				.putExtra("adopt_comment", new ArrayList<Object>(loaded[0].getComments()))
				.putExtra("user", new HashMap<Object, Object>(logic.userInfos)).putExtra("post_id", post.getId());
		Activity adopting = Robolectric.buildActivity(MaintenanceAdoptCommentActivity.class, adopt).setup().get();
		ListView replies = (ListView) adopting.findViewById(R.id.maintenance_kjlistview);
		AppTestHelper.idle();
		((CheckBox) replies.getChildAt(replies.getHeaderViewsCount()).findViewById(R.id.check_box_adopt_comment)).setChecked(true);
		((ViewGroup) adopting.findViewById(com.renvenix.general.lib.R.id.title_right_layout)).getChildAt(0).performClick();
		waitUntil(adopting::isFinishing);
		RepairInfo solved = status(logic, post.getId());
		assertEquals("1", solved.getIs_solved());
		assertEquals(String.valueOf(loaded[0].getComments().get(0).getId()), solved.getAdopt_comment_id());

		// an enquiry that is not there: the screen says so, with no accept button (app id 122's)
		Activity gone = Robolectric.buildActivity(EnquiryDetailActivity.class,
				new Intent(ApplicationConfig.context, EnquiryDetailActivity.class).putExtra("consult_id", "999999")).setup().get();
		waitUntil(() -> gone.findViewById(com.renvenix.general.lib.R.id.no_data_tishi_text) != null);
		assertEquals(gone.getString(R.string.maintenance_post_not_exist),
				((TextView) gone.findViewById(com.renvenix.general.lib.R.id.no_data_tishi_text)).getText().toString());
		assertEquals(View.GONE, gone.findViewById(R.id.accept).getVisibility());
	}

	@Test
	public void theAdoptedListKeepsOnlyTheAdoptedQuotations() {
		List<Quotation> quotes = new ArrayList<Quotation>();
		for (String id : new String[] { "2-1", "2-11", "2-2" }) {
			quotes.add(new Quotation());
			quotes.get(quotes.size() - 1).setId(id);
		}
		// as the detail screen of a solved enquiry shows its adopted quotations ("2-1" is not one)
		new EnquiryAdapter(ApplicationConfig.context, quotes).setAccept("2-11,2-2");
		assertEquals(2, quotes.size());
		assertEquals("2-11", quotes.get(0).getId());
	}

	/** Logs in as LoginLogic does: the answer is kept as the logged-in user. */
	private static void logIn(String phone, String password) throws Exception {
		final JSONObject[] login = new JSONObject[1];
		Map<String, String> header = new HashMap<String, String>();
		header.put("login_key", phone);
		header.put("password", password);
		new LoginInterface(ApplicationConfig.context).postServerJson(InterfaceConfig.LOGIN, header,
				new HttpResponseEntityCallBack<JSONObject>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
						login[0] = result;
					}
				});
		waitUntil(() -> login[0] != null);
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(login[0]);
	}

	/** The post as the server has it now. */
	private static RepairInfo status(RepairLogic logic, String id) throws Exception {
		final RepairInfo[] got = new RepairInfo[1];
		logic.addListener((sender, event, args) -> got[0] = (RepairInfo) args[1], new int[] { 17 });
		logic.getMaintenanceDetails(id);
		waitUntil(() -> got[0] != null);
		return got[0];
	}

	/** Publishes as PublishSerActivity does; waits for the answer. */
	private static void publish(RepairLogic logic, Map<String, String> params) throws Exception {
		final Object[] got = new Object[1];
		logic.addListener((sender, event, args) -> got[0] = args[0], new int[] { 25 });
		logic.publish(params);
		waitUntil(() -> got[0] != null);
		assertEquals("suc", got[0]);
	}

	/** Loads the user's own consultations (tab 0); the event's first argument. */
	private static Object load(RepairLogic logic) throws Exception {
		final Object[] got = new Object[1];
		logic.addListener((sender, event, args) -> got[0] = args[0], new int[] { 1 });
		Map<String, String> params = new HashMap<String, String>();
		params.put("index", "1");
		logic.getCurLocationData(false, 0, params);
		waitUntil(() -> got[0] != null);
		return got[0];
	}

	private static ListView firstList(View v) {
		if (v instanceof ListView && v.isShown()) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView found = firstList(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
