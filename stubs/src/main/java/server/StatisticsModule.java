package server;

import static server.ReportModule.row;
import static server.ReportModule.text;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the replacement vendor API server (stand-in): the statistics of a car's check-ups,
 * counted from the reports that ReportModule keeps (scores, fault codes by system, data streams).
 * The average score of a period with its comparison to the cars of the same brand and model and the
 * share of cars it is not below (report.examination_average_score), the scores day by day
 * (..._graph), the fault codes by how often they came (report_count.get_fault_code), by system, by
 * code or by time a page at a time (report_count.get_fault_detail), the data streams of the newest
 * check-up against the range that the earlier ones spanned (report_count.get_data_flow) and the
 * history of one (report_count.get_data_flow_detail). The analysis of a report
 * (user.diag2analysis) is what users replied to the help requests of reports that share a fault
 * code with it; a reply is liked and unliked (like_service.like). The action keys and fields are
 * those that StaticInterface asks for and parses. Every action needs a logged-in user.
 */
public class StatisticsModule implements GoloServer.Module {

	static final String AVERAGE_SCORE = "report.examination_average_score";
	static final String AVERAGE_SCORE_GRAPH = "report.examination_average_score_graph";
	static final String FAULT_CODE = "report_count.get_fault_code";
	static final String FAULT_DETAIL = "report_count.get_fault_detail";
	static final String DATA_FLOW = "report_count.get_data_flow";
	static final String DATA_FLOW_DETAIL = "report_count.get_data_flow_detail";
	static final String DIAG_ANALYSIS = "user.diag2analysis";
	static final String LIKE = "like_service.like";
	/** Every report of the car is asked for (a period code, or "8" months). */
	private static final int ALL = 0;
	private static final Pattern NUMBER = Pattern.compile("^\\s*(-?\\d+(?:\\.\\d+)?)\\s*(.*)$");

	/** The user ids that like each reply (by the reply's id). */
	private final Map<String, Set<String>> likes = new ConcurrentHashMap<String, Set<String>>();
	private GoloServer server;

	@Override
	public void register(GoloServer server) {
		this.server = server;
		server.action(AVERAGE_SCORE, r -> loggedIn(r, () -> averageScore(r)));
		server.action(AVERAGE_SCORE_GRAPH, r -> loggedIn(r, () -> {
			List<Object> days = new ArrayList<Object>();
			List<Object> scores = new ArrayList<Object>();
			List<Map<String, Object>> list = reportsOf(r, months(r.get("type")));
			for (int i = list.size() - 1; i >= 0; i--) {
				days.add(text(list.get(i).get("examination_time")).split(" ")[0]);
				scores.add(String.valueOf(list.get(i).get("score")));
			}
			return GoloServer.ok(row("day", days, "score", scores));
		}));
		server.action(FAULT_CODE, r -> loggedIn(r, () -> {
			List<Map<String, Object>> faults = faults(reportsOf(r, periodMonths(r.get("time"))));
			return GoloServer.ok(row("count", String.valueOf(faults.size()), "level", byCode(faults)));
		}));
		server.action(FAULT_DETAIL, r -> loggedIn(r, () -> faultDetail(r)));
		server.action(DATA_FLOW, r -> loggedIn(r, () -> dataFlow(r)));
		server.action(DATA_FLOW_DETAIL, r -> loggedIn(r, () -> dataFlowDetail(r)));
		server.action(DIAG_ANALYSIS, r -> loggedIn(r, () -> analysis(r)));
		server.action(LIKE, r -> loggedIn(r, () -> RankLikesModule.ofRanking(r) ? server.module(RankLikesModule.class).like(r) : like(r)));
	}

	private interface Answer {
		Object get() throws Exception;
	}

	private Object loggedIn(GoloServer.Request r, Answer answer) throws Exception {
		return server.module(AccountModule.class).user(r) == null ? AccountModule.notLoggedIn() : answer.get();
	}

	/** The car's average score in the period, beside those of its brand and model, and the share of cars it is not below. */
	private Object averageScore(GoloServer.Request r) {
		int months = months(r.get("type"));
		List<Map<String, Object>> own = reportsOf(r, months);
		if (own.isEmpty()) {
			return GoloServer.ok(row("average_score", ""));
		}
		String brand = text(own.get(0).get("auto_code"));
		String model = text(own.get(0).get("models"));
		Map<String, List<Map<String, Object>>> all = new LinkedHashMap<String, List<Map<String, Object>>>();
		for (Map.Entry<String, List<Map<String, Object>>> e : server.module(CarModule.class).reports().entrySet()) {
			all.put(e.getKey(), within(e.getValue(), months));
		}
		double mine = average(own);
		return GoloServer.ok(row("average_score", String.valueOf(Math.round(mine)),
				"same_car_brand_score", brand.isEmpty() ? "" : String.valueOf(Math.round(average(of(all, "auto_code", brand)))),
				"same_car_type_score", model.isEmpty() ? "" : String.valueOf(Math.round(average(of(all, "models", model)))),
				"nation_rank", rank(all, null, null, mine),
				"same_brand_nation_rank", brand.isEmpty() ? "" : rank(all, "auto_code", brand, mine),
				"same_car_nation_rank", model.isEmpty() ? "" : rank(all, "models", model, mine)));
	}

	/** The reports of all cars whose field holds that value. */
	private static List<Map<String, Object>> of(Map<String, List<Map<String, Object>>> all, String key, String value) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (List<Map<String, Object>> reports : all.values()) {
			for (Map<String, Object> report : reports) {
				if (value.equals(text(report.get(key)))) {
					list.add(report);
				}
			}
		}
		return list;
	}

	/** The share (0 to 1) of the other cars (of that brand or model) whose average score is not above this one. */
	private static String rank(Map<String, List<Map<String, Object>>> all, String key, String value, double mine) {
		int others = 0;
		int below = 0;
		for (List<Map<String, Object>> reports : all.values()) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> report : reports) {
				if (key == null || value.equals(text(report.get(key)))) {
					list.add(report);
				}
			}
			if (!list.isEmpty()) {
				others++;
				below += average(list) <= mine ? 1 : 0;
			}
		}
		// The car itself is among them.
		others--;
		below--;
		return others <= 0 ? "1" : String.valueOf((double) below / others);
	}

	private static double average(List<Map<String, Object>> reports) {
		double sum = 0;
		for (Map<String, Object> report : reports) {
			sum += GoloServer.number(String.valueOf(report.get("score")), 0);
		}
		return reports.isEmpty() ? 0 : sum / reports.size();
	}

	/** The fault codes by system (type 3), by code with how often each came (1) or each with its time (2). */
	private Object faultDetail(GoloServer.Request r) {
		List<Map<String, Object>> faults = faults(reportsOf(r, periodMonths(r.get("time"))));
		if ("3".equals(r.get("type"))) {
			Map<String, List<Map<String, Object>>> bySys = new LinkedHashMap<String, List<Map<String, Object>>>();
			for (Map<String, Object> f : faults) {
				bySys.computeIfAbsent(text(f.get("sub_sys")), k -> new ArrayList<Map<String, Object>>()).add(f);
			}
			List<Object> groups = new ArrayList<Object>();
			for (Map.Entry<String, List<Map<String, Object>>> e : bySys.entrySet()) {
				groups.add(row("name", e.getKey(), "num", String.valueOf(e.getValue().size()), "content",
						Collections.singletonList(row("sub_sys", e.getKey(), "sub_content", byCode(e.getValue())))));
			}
			return GoloServer.ok(groups);
		}
		List<Map<String, Object>> items = "1".equals(r.get("type")) ? byCode(faults) : faults;
		int size = GoloServer.number(r.get("size"), 10);
		int from = Math.min(items.size(), Math.max(0, GoloServer.number(r.get("page"), 1) - 1) * size);
		return GoloServer.ok(new ArrayList<Object>(items.subList(from, Math.min(items.size(), from + size))));
	}

	/** Each fault code of the reports (newest first): sub_sys, fcode, desc and the report's time as item. */
	private static List<Map<String, Object>> faults(List<Map<String, Object>> reports) {
		List<Map<String, Object>> faults = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> report : reports) {
			try {
				JSONArray syss = new JSONObject(text(report.get("fault_codes"))).getJSONArray("syss");
				for (int i = 0; i < syss.length(); i++) {
					JSONArray codes = syss.getJSONObject(i).getJSONArray("faults");
					for (int j = 0; j < codes.length(); j++) {
						faults.add(row("sub_sys", syss.getJSONObject(i).optString("sys"), "fcode",
								codes.getJSONObject(j).optString("code"), "desc",
								codes.getJSONObject(j).optString("fault_description"), "item", text(report.get("examination_time"))));
					}
				}
			} catch (Exception e) {
				// A report without fault codes (or of another shape) counts none.
			}
		}
		return faults;
	}

	/** One row per code of a system, item the number of times it came, the most frequent first. */
	private static List<Map<String, Object>> byCode(List<Map<String, Object>> faults) {
		Map<String, Map<String, Object>> rows = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> f : faults) {
			Map<String, Object> row = rows.get(f.get("sub_sys") + "\n" + f.get("fcode"));
			if (row == null) {
				row = row("sub_sys", f.get("sub_sys"), "fcode", f.get("fcode"), "desc", f.get("desc"), "item", "0");
				rows.put(f.get("sub_sys") + "\n" + f.get("fcode"), row);
			}
			row.put("item", String.valueOf(Integer.parseInt((String) row.get("item")) + 1));
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(rows.values());
		list.sort((a, b) -> Integer.parseInt((String) b.get("item")) - Integer.parseInt((String) a.get("item")));
		return list;
	}

	/**
	 * The numeric data streams of the car's newest check-up: value_2 the value (as the connector
	 * gives it, ending in NUL), value_1 and value_3 the lowest and highest of the earlier check-ups.
	 */
	private Object dataFlow(GoloServer.Request r) {
		List<Map<String, Object>> reports = withStreams(reportsOf(r, ALL));
		List<Object> flows = new ArrayList<Object>();
		if (reports.isEmpty()) {
			return GoloServer.ok(flows);
		}
		Map<String, Object> newest = reports.get(0);
		List<Map<String, Object>> earlier = reports.size() > 1 ? reports.subList(1, reports.size()) : reports;
		for (Map.Entry<String, String[]> e : streams(newest).entrySet()) {
			double min = Double.MAX_VALUE;
			double max = -Double.MAX_VALUE;
			for (Map<String, Object> report : earlier) {
				String[] v = streams(report).get(e.getKey());
				if (v != null) {
					min = Math.min(min, Double.parseDouble(v[1]));
					max = Math.max(max, Double.parseDouble(v[1]));
				}
			}
			if (min > max) {
				min = max = Double.parseDouble(e.getValue()[1]);
			}
			flows.add(row("flow_id", e.getKey(), "flow_name", e.getValue()[0], "car_id", text(newest.get("mine_car_id")),
					"value_1", String.valueOf(min), "value_2", e.getValue()[1] + "\0", "value_3", String.valueOf(max),
					"name_1", "Lowest", "name_2", "Latest", "name_3", "Highest", "unit", e.getValue()[2], "type", "1",
					"lan", text(r.get("lan"))));
		}
		return GoloServer.ok(flows);
	}

	/** One data stream over the car's check-ups, oldest first (time in seconds), with what it tells. */
	private Object dataFlowDetail(GoloServer.Request r) throws ParseException {
		List<Map<String, Object>> reports = withStreams(reportsOf(r, ALL));
		List<Object> flow = new ArrayList<Object>();
		String name = null;
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		double latest = 0;
		for (int i = reports.size() - 1; i >= 0; i--) {
			String[] v = streams(reports.get(i)).get(r.get("ds_id"));
			if (v != null) {
				name = v[0];
				latest = Double.parseDouble(v[1]);
				if (i > 0 || reports.size() == 1) {
					min = Math.min(min, latest);
					max = Math.max(max, latest);
				}
				flow.add(row("time", time(reports.get(i)) / 1000, "stream_val", v[1]));
			}
		}
		if (name == null) {
			return GoloServer.error(-1, "no such data stream");
		}
		boolean inRange = latest >= min && latest <= max;
		return GoloServer.ok(row("desc", name + ": " + latest + " at the last check-up, " + min + " to " + max + " before",
				"suggest", inRange ? "Within the range of the earlier check-ups." : "Outside the range of the earlier check-ups: have it checked.",
				"flow", flow));
	}

	/** The data streams of a report with a numeric value, by id: name, value, unit. */
	private static Map<String, String[]> streams(Map<String, Object> report) {
		Map<String, String[]> streams = new LinkedHashMap<String, String[]>();
		try {
			JSONArray array = new JSONArray(text(report.get("data_flow")));
			for (int i = 0; i < array.length(); i++) {
				JSONObject s = array.getJSONObject(i);
				Matcher m = NUMBER.matcher(s.optString("value"));
				if (m.matches()) {
					streams.put(s.optString("id"), new String[] { s.optString("name"), m.group(1), m.group(2).trim() });
				}
			}
		} catch (Exception e) {
			// A report without data streams has none.
		}
		return streams;
	}

	private static List<Map<String, Object>> withStreams(List<Map<String, Object>> reports) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> report : reports) {
			if (!streams(report).isEmpty()) {
				list.add(report);
			}
		}
		return list;
	}

	/**
	 * What users replied to the help requests of reports that share a fault code with this report
	 * (offset and length a page), each with the codes shared.
	 */
	private Object analysis(GoloServer.Request r) {
		Map<String, Object> report = find(r.get("report_id"));
		if (report == null) {
			return GoloServer.error(ReportModule.NO_SUCH_REPORT, "no such report");
		}
		Map<String, String> codes = codes(report);
		String me = server.module(AccountModule.class).user(r).userId;
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> post : server.module(ReportModule.class).posts().values()) {
			Map<String, Object> other = find(text(post.get("report_id")));
			if (other == null) {
				continue;
			}
			List<Object> shared = new ArrayList<Object>();
			for (String code : codes(other).keySet()) {
				if (codes.containsKey(code)) {
					shared.add(row("code", code, "des", codes.get(code)));
				}
			}
			if (shared.isEmpty()) {
				continue;
			}
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> replies = (List<Map<String, Object>>) post.get("replies");
			for (Map<String, Object> reply : replies) {
				AccountModule.Account a = server.module(AccountModule.class).find(text(reply.get("uid")));
				Set<String> liked = likesOf(text(reply.get("id")));
				rows.add(row("comment_id", reply.get("id"), "user_id", reply.get("uid"), "nick_name", reply.get("nick_name"),
						"face_thumb", a == null ? "" : text(a.fields.get("face_thumb")), "sex",
						a == null ? "" : text(a.fields.get("sex")), "is_online", "0", "created", ((Number) reply.get("created")).longValue() * 1000,
						"content", reply.get("content"), "report_id", other.get("id"), "report_url", other.get("url"),
						"praise", String.valueOf(liked.size()), "is_praise", liked.contains(me) ? "1" : "0", "fault", shared));
			}
		}
		int from = Math.min(rows.size(), Math.max(0, GoloServer.number(r.get("offset"), 0)));
		int length = GoloServer.number(r.get("length"), 10);
		return GoloServer.ok(new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + length))));
	}

	/** Likes the reply (liked_user_id is its id) or, when liked already, takes the like back. */
	private Object like(GoloServer.Request r) {
		String id = text(r.get("liked_user_id"));
		Map<String, Object> reply = null;
		Map<String, Object> ofPost = null;
		for (Map<String, Object> post : server.module(ReportModule.class).posts().values()) {
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> replies = (List<Map<String, Object>>) post.get("replies");
			for (Map<String, Object> c : replies) {
				if (id.equals(c.get("id"))) {
					reply = c;
					ofPost = post;
				}
			}
		}
		if (reply == null) {
			return GoloServer.error(ReportModule.NO_SUCH_REPLY, "no such reply");
		}
		String me = server.module(AccountModule.class).user(r).userId;
		Set<String> liked = likesOf(id);
		boolean like = liked.add(me) || !liked.remove(me);
		Map<String, Object> report = find(text(ofPost.get("report_id")));
		return GoloServer.ok(row("Ilike", like, "like_id", id + "_" + me, "like_count", liked.size(), "liked_user_id", id,
				"serial_no", report == null ? "" : text(report.get("serial_no"))));
	}

	private Set<String> likesOf(String replyId) {
		return likes.computeIfAbsent(replyId, k -> ConcurrentHashMap.newKeySet());
	}

	/** The fault codes of a report with their descriptions. */
	private static Map<String, String> codes(Map<String, Object> report) {
		Map<String, String> codes = new LinkedHashMap<String, String>();
		for (Map<String, Object> f : faults(Collections.singletonList(report))) {
			codes.put(text(f.get("fcode")), text(f.get("desc")));
		}
		return codes;
	}

	private Map<String, Object> find(String id) {
		for (List<Map<String, Object>> list : server.module(CarModule.class).reports().values()) {
			for (Map<String, Object> report : list) {
				if (id != null && id.equals(report.get("id"))) {
					return report;
				}
			}
		}
		return null;
	}

	/** The car's reports (serial_no, else car_id) of the last months (ALL: every one), newest first. */
	private List<Map<String, Object>> reportsOf(GoloServer.Request r, int months) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, List<Map<String, Object>>> e : server.module(CarModule.class).reports().entrySet()) {
			for (Map<String, Object> report : e.getValue()) {
				if (r.get("serial_no") != null ? r.get("serial_no").equals(e.getKey())
						: r.get("car_id") != null && r.get("car_id").equals(report.get("mine_car_id"))) {
					list.add(report);
				}
			}
		}
		return within(list, months);
	}

	private static List<Map<String, Object>> within(List<Map<String, Object>> reports, int months) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Calendar since = Calendar.getInstance();
		since.add(Calendar.MONTH, -months);
		for (Map<String, Object> report : reports) {
			try {
				if (months == ALL || time(report) >= since.getTimeInMillis()) {
					list.add(report);
				}
			} catch (ParseException e) {
				// A report without a time counts only in "all".
			}
		}
		return list;
	}

	private static long time(Map<String, Object> report) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(report.get("examination_time"))).getTime();
	}

	/** The months of a "type" (1, 3, 6, 12; "8" or none: all). */
	private static int months(String type) {
		int months = GoloServer.number(type, ALL);
		return months == 8 ? ALL : months;
	}

	/** The months of a period code of the statistics screens ("1" a month, "2" three, "3" six, "4" a year, "5" all). */
	private static int periodMonths(String time) {
		int[] months = { 1, 3, 6, 12, ALL };
		int code = GoloServer.number(time, 5);
		return code >= 1 && code <= 5 ? months[code - 1] : ALL;
	}

}
