package com.renvenix.golo3.message.xmpp;

import static com.renvenix.golo3.AppTestHelper.registerAndLogIn;
import static com.renvenix.golo3.AppTestHelper.startServer;
import static com.renvenix.golo3.AppTestHelper.disconnect;
import static com.renvenix.golo3.AppTestHelper.stopServer;
import static com.renvenix.golo3.AppTestHelper.userId;
import static com.renvenix.golo3.AppTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.renvenix.golo3.business.push.CarFriendsRankPushMsg;
import com.renvenix.golo3.business.push.OrderPushMsg;
import com.renvenix.golo3.interfaces.im.group.interfaces.GroupInterface;
import com.renvenix.golo3.interfaces.o2o.interfaces.OrderInterfaces;
import com.renvenix.golo3.interfaces.o2o.model.orderdetail.OrderDetailBean;
import server.OrderModule;
import server.ShopModule;

import com.renvenix.golo3.AppTestHelper;
import com.renvenix.golo3.activity.WebViewBaseActivity;
import com.renvenix.golo3.activity.WebViewEntity;
import com.renvenix.golo3.business.im.friends.logic.FriendsManager;
import com.renvenix.golo3.business.car.vehicle.logic.RepairLogic;
import com.renvenix.golo3.business.push.ConsultPushFromRoleMsg;
import com.renvenix.golo3.business.push.ProblemReportPushMsg;
import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.car.report.interfaces.ReportInterface;
import com.renvenix.golo3.interfaces.car.report.model.UploadReportResult;
import com.renvenix.golo3.interfaces.favorite.model.report.CarReport;
import com.renvenix.golo3.interfaces.car.maintenance.model.RepairInfo;
import com.renvenix.golo3.interfaces.im.friends.interfaces.FriendsInterface;
import com.renvenix.golo3.interfaces.o2o.model.CommentInfo;
import com.renvenix.golo3.interfaces.im.mine.interfaces.LoginInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.PersonalInformationInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.PrivacyInterface;
import com.renvenix.golo3.interfaces.im.mine.model.FriendInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.view.LittleHelpActivity;
import com.renvenix.golo3.o2o.activity.OrderListActivity;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.service.GoloService;
import message.xmpp.XConnection;
import server.AccountModule;
import server.CarModule;
import server.GoloServer;
import server.ReportModule;
import server.TripsModule;

/**
 * What the chat server sends by itself, each when its event happens at the server; the user was
 * away, so it comes at his next chat login: a new friend who added him at once, by his nickname; a
 * technician's reply to a report the user shared is counted on the user's car, another user's reply to his repair
 * consultation is counted (notices of the chat server); a report
 * uploaded shows in the little helper, whose row opens it; so does a trip the car's connector reported; an
 * order the shop served is counted for its buyer (the order list marks its tab).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerMessagesTest {
	private GoloServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() throws Exception {
		// the next test's phone logs in afresh
		disconnect(() -> XConnection.getInstance().disConnect());
		GoloService.isLogin = false;
		stopServer(server);
	}

	/** Logs in on this phone as an account that is registered already. */
	private void logIn(String phone, String password) throws Exception {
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
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> GoloService.isLogin);
	}

	@Test
	public void aNewFriendReachesItsTarget() throws Exception {
		registerAndLogIn(server, "5551411", "secretB");
		// B lets anyone add him without asking (privacy setting car_verify "0"); A names himself
		final Integer[] code = new Integer[1];
		new PrivacyInterface(ApplicationConfig.context).setUserPricon("1", "1", "1", "1", "1", "1", "0", "0",
				(state, cmd, code0, msg) -> code[0] = code0);
		waitUntil(() -> code[0] != null);
		String a = userId(registerAndLogIn(server, "5551412", "secretA"));
		String b = server.module(AccountModule.class).find("5551411").userId;
		code[0] = null;
		new PersonalInformationInterface(ApplicationConfig.context).setBaseUserInfo("Driver A", null, 2,
				(state, cmd, code0, msg) -> code[0] = code0);
		waitUntil(() -> code[0] != null);
		code[0] = null;
		new FriendsInterface(ApplicationConfig.context).addFriendsRequest(b, new HttpResponseEntityCallBack<FriendInfo>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code0, String msg, FriendInfo result) {
				code[0] = code0;
			}
		});
		waitUntil(() -> code[0] != null);

		logIn("5551411", "secretB");
		waitUntil(() -> DaoMaster.getInstance().getSession().getNewFriendsDao().queryFriend(a) != null
				&& DaoMaster.getInstance().getSession().getMessageDao().getLastMessage(MessageParameters.NEW_FRIEND,
						MessageParameters.Type.single.name()) != null);
		assertEquals("Driver A", DaoMaster.getInstance().getSession().getNewFriendsDao().queryFriend(a).getNickName());
		assertEquals(1, Singlton.getInstance(FriendsManager.class).newCarFriendsCount());
	}

	@Test
	public void anUploadedReportShowsInTheLittleHelper() throws Exception {
		registerAndLogIn(server, "5551415", "secretO");
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> GoloService.isLogin);
		LittleHelpActivity helper = Robolectric.buildActivity(LittleHelpActivity.class).setup().get();
		CarReport report = new CarReport();
		report.setSerial_no("966290001402");
		report.setType("1");
		final UploadReportResult[] uploaded = new UploadReportResult[1];
		new ReportInterface(ApplicationConfig.context).uploadReport(report, null, null, "1",
				new HttpResponseEntityCallBack<UploadReportResult>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, UploadReportResult result) {
						uploaded[0] = result;
					}
				});
		final ListView items = (ListView) helper.findViewById(R.id.listview);
		waitUntil(100, () -> uploaded[0] != null && items.getAdapter() != null && items.getAdapter().getCount() > 1);
		items.performItemClick(null, 1, 1);
		Intent opened = AppTestHelper.nextStarted(helper);
		assertEquals(WebViewBaseActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(uploaded[0].getUrl(), ((WebViewEntity) opened.getSerializableExtra(WebViewEntity.class.getName())).getUrl());
	}

	@Test
	public void aTripOfTheCarComesFromTheLittleHelper() throws Exception {
		String me = userId(registerAndLogIn(server, "5551418", "secret"));
		Map<String, String> car = new HashMap<String, String>();
		car.put("serial_no", "966290001418");
		server.module(CarModule.class).addCar(me, car);
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> GoloService.isLogin);
		// the connector reports a drive
		String trip = server.module(TripsModule.class).addTrip("966290001418", "Home", "Office",
				new double[][] { { 1773129600, 22.5431, 114.0579, 0 }, { 1773130200, 22.5531, 114.0679, 40 } });
		// the little helper's trip tab lists it
		waitUntil(() -> !DaoMaster.getInstance().getSession().getLittleHelpDao().getTripReport(10, 0L).isEmpty());
		ChatMessage item = DaoMaster.getInstance().getSession().getLittleHelpDao().getTripReport(10, 0L).get(0);
		assertEquals("33", item.getItemId());
		assertEquals(trip, item.getContentJsonObject().getString("mileage_id"));
	}

	@Test
	public void aReplyToAConsultationIsCounted() throws Exception {
		JSONObject other = registerAndLogIn(server, "5551416", "secretB");
		JSONObject owner = registerAndLogIn(server, "5551417", "secretA");
		final List<Object[]> events = new CopyOnWriteArrayList<Object[]>();
		RepairLogic logic = new RepairLogic(ApplicationConfig.context);
		logic.addListener(new PropertyListener() {
			@Override
			public void onMessageReceive(Object sender, int eventID, Object... args) {
				events.add(new Object[] { eventID, args.length > 0 ? args[0] : null });
			}
		}, new int[] { 1, 2, 25 });
		Map<String, String> post = new HashMap<String, String>();
		post.put("content", "Engine light is on");
		post.put("consult_type", "1");
		logic.publish(post);
		waitUntil(() -> events.size() == 1);
		Map<String, String> page = new HashMap<String, String>();
		page.put("index", "1");
		logic.getCurLocationData(false, 0, page);
		waitUntil(() -> events.size() == 2);
		RepairInfo info = logic.getCurSharedListInfo(0).getRepairInfos().values().iterator().next();

		// another user answers from his phone; the owner hears of it at his chat login
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(other);
		CommentInfo comment = new CommentInfo();
		comment.setUid(userId(other));
		comment.setContent("It is the oxygen sensor");
		comment.setContent_type("0");
		logic.commentOrReplay(comment, info);
		waitUntil(() -> events.size() == 3);
		Singlton.getInstance(UserInfoManager.class).setLoginUserInfo(owner);
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> Singlton.getInstance(ConsultPushFromRoleMsg.class).getAllCountFromReplyRole() == 1);
	}

	@Test
	public void aReplyToAReportIsCountedOnItsCar() throws Exception {
		String technician = userId(registerAndLogIn(server, "5551413", "secretT"));
		registerAndLogIn(server, "5551414", "secretO");
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> GoloService.isLogin);
		ReportInterface reports = new ReportInterface(ApplicationConfig.context);
		CarReport report = new CarReport();
		report.setSerial_no("966290001401");
		report.setCar_id("7");
		report.setType("1");
		final UploadReportResult[] uploaded = new UploadReportResult[1];
		reports.uploadReport(report, null, null, "1", new HttpResponseEntityCallBack<UploadReportResult>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, UploadReportResult result) {
				uploaded[0] = result;
			}
		});
		waitUntil(() -> uploaded[0] != null);
		Map<String, String> share = new HashMap<String, String>();
		share.put("report_id", uploaded[0].getId());
		share.put("money", "0");
		final JSONObject[] shared = new JSONObject[1];
		reports.diag2ShareReport(share, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
				shared[0] = result;
			}
		});
		waitUntil(() -> shared[0] != null);

		// a technician answers (his app): the owner's car shows one new reply
		server.module(ReportModule.class).addReply(shared[0].getString("post_id"), technician, "Check the plugs");
		waitUntil(() -> Singlton.getInstance(ProblemReportPushMsg.class).getMsgCount4CarId("7", "966290001401") == 1);
	}

	@Test
	public void aLikeOfARankingRowReachesTheLikedUser() throws Exception {
		registerAndLogIn(server, "5551422", "secret");
		String liked = server.module(AccountModule.class).find("5551422").userId;
		String liker = userId(registerAndLogIn(server, "5551423", "secret"));
		final Object[] answered = new Object[1];
		Map<String, String> params = new HashMap<String, String>();
		params.put("module_type", "1");
		params.put("liked_user_id", liked);
		params.put("like_data_date", "2026-12-17");
		new GroupInterface(ApplicationConfig.context).supporting4You(params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
				answered[0] = code;
			}
		});
		waitUntil(() -> answered[0] != null);
		// the liked user logs in later: the notice waited for him and counts on his friends ranking
		logIn("5551422", "secret");
		waitUntil(() -> Singlton.getInstance(CarFriendsRankPushMsg.class).getMsgCount4PostId(liker + "|2026-12-17") == 1);
	}

	@Test
	public void aServedOrderIsCountedForItsBuyer() throws Exception {
		Map<String, String> shop = new HashMap<String, String>();
		shop.put("shop_name", "Corner Tyres");
		String shopId = server.module(ShopModule.class).addShop(shop);
		Map<String, Object> goods = new HashMap<String, Object>();
		goods.put("goods_id", "802");
		goods.put("goods_type", 1);
		goods.put("goods_name", "Wiper blades");
		goods.put("discounts", "12");
		server.module(ShopModule.class).addGoods(shopId, goods);
		registerAndLogIn(server, "5551419", "secret");
		Robolectric.buildService(GoloMessageService.class, new Intent("action_login")).create();
		waitUntil(() -> GoloService.isLogin);
		final OrderDetailBean[] order = new OrderDetailBean[1];
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cart", "[{\"id\":\"802\",\"seller_id\":\"" + shopId + "\",\"count\":1}]");
		new OrderInterfaces(ApplicationConfig.context).submitOrder(params, new HttpResponseEntityCallBack<OrderDetailBean>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, OrderDetailBean result) {
				order[0] = result;
			}
		});
		waitUntil(() -> order[0] != null);
		// the shop has served it: the order list's tab of served orders is marked
		server.module(OrderModule.class).finish(order[0].getOrder_id());
		waitUntil(() -> Singlton.getInstance(OrderPushMsg.class).hasAllOrderCategoryMsg(3));
		OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		List<TextView> badges = ReflectionHelpers.getField(ReflectionHelpers.getField(orders, "pageTabs"), "badges");
		assertEquals(View.VISIBLE, badges.get(3).getVisibility());
		assertEquals(View.GONE, badges.get(1).getVisibility());
	}
}
