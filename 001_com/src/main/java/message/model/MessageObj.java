package message.model;

import java.io.Serializable;

/**
 * A picture of a message, a notice or a report: its address (uri), the address of its thumbnail
 * (thumb) and, once fetched, the local file of the thumbnail (thumbPath). Serializable, so that a
 * list of them goes to the picture viewer in an Intent.
 */
public class MessageObj implements Serializable {
	private static final long serialVersionUID = 1L;

	private String uri;
	private String thumb;
	private String thumbPath;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}
}
