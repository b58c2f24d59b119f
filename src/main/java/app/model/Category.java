/*
 * Mutable pair of a category name and an image string, which DatabaseHelper writes and reads as
 * one row of its category table.
 */
package app.model;

public class Category {
	private String catname,catimg;
	
	public Category(String catname, String catimg) {

		this.catname = catname;
		this.catimg = catimg;
	}

	public String getCatimg() {
		return this.catimg;
	}

	public String getCatname() {
		return this.catname;
	}

	public void setCatimg(String catimg) {
		this.catimg = catimg;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

}
