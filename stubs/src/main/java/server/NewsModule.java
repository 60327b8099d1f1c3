package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the replacement vendor API server (stand-in): the news. News that the vendor publishes
 * ({@link #publish}) reaches every account as a message of the news room (golo_news, at once when
 * online, else at the next login), in the form the chat page shows it (a news item that opens
 * GoloNewsActivity); its page is served under /news/ (its number).
 */
public class NewsModule implements GoloServer.Module {

	/** The room of the news (the app's MessageParameters.GOLO_NEWS). */
	static final String GOLO_NEWS = "golo_news";
	/** A chat message's type of text (the app's ChatMessage.TYPE_TEXT). */
	private static final int TYPE_TEXT = 1;

	/** The news published: title and text. */
	private final List<String[]> news = new CopyOnWriteArrayList<String[]>();
	private GoloServer server;

	@Override
	public void register(GoloServer server) {
		this.server = server;
		server.path("/news/", r -> {
			int n = GoloServer.number(r.path.substring("/news/".length()), 0);
			if (n < 1 || n > news.size()) {
				return new GoloServer.Reply(404, "text/plain", "no such news");
			}
			String[] item = news.get(n - 1);
			return new GoloServer.Reply(200, "text/html; charset=utf-8",
					"<html><body><h1>" + escape(item[0]) + "</h1><p>" + escape(item[1]) + "</p></body></html>");
		});
	}

	/** Publishes news (title, text, the URL of its picture): every user gets it in the news room. */
	public void publish(String title, String text, String picUrl) {
		news.add(new String[] { title, text });
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("title", title);
		item.put("content_url", server.baseUrl() + "/news/" + news.size());
		item.put("pic_url", picUrl);
		List<Object> items = new ArrayList<Object>();
		items.add(item);
		Map<String, Object> content = new LinkedHashMap<String, Object>();
		content.put("type", TYPE_TEXT);
		content.put("text", "");
		content.put("news", Json.write(items));
		String message = Json.write(content);
		for (AccountModule.Account a : server.module(AccountModule.class).all()) {
			server.module(ChatModule.class).send(a.userId, GOLO_NEWS, "single", null, message);
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
