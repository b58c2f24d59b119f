/*
 * Holds three strings with plain getters and setters and no checks, so a field not yet set reads
 * as null, and any value, null included, is accepted.
 */
package app.lecture.core.model;

/**
 * One entry of the "appdata" node: an app's title, its store url and its image. The database fills
 * it through the no-argument constructor and the setters.
 */
public class AppItem {
	private String title, url, img;

	public AppItem() {
	}

	public String getTitle() {
		return this.title;
	}

	public String getUrl() {
		return this.url;
	}

	public String getImg() {
		return this.img;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
