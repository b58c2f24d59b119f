/*
 * A value of four strings set once by the constructor. The fields are public and not final, so any
 * holder can change them, and the getters always return their current values.
 */
package app.model;

/**
 * One lecture: the audio file, its title, its description (the category name online) and its type
 * (the image address, or "ASSET" for the offline playlist). Players reads the fields directly.
 */
public class PlaylistItem {
	public String file, title, description, type;

	/**
	 * The order is file, title, description, type; since all four are strings, arguments passed in
	 * the wrong order are not caught.
	 */
	public PlaylistItem(String file, String title, String description, String type) {

		this.file = file;
		this.title = title;
		this.description = description;
		this.type = type;
	}

	public String getFile() {
		return this.file;
	}

	public String getTitle() {
		return this.title;
	}

	public String getDescription() {
		return this.description;
	}

	public String getType() {
		return this.type;
	}

}
