package com.alratia.thoughts;

/**
 * One thought as a page binds it: its row id, text, author and favorite mark ("0" or "1").
 */
public class Data {

	private String id;
	private String thought;
	private String author;
	private String favorite;
	private String authorId;

	public Data(String id, String thought, String author, String favorite, String authorId) {
		this.id = id;
		this.thought = thought;
		this.author = author;
		this.favorite = favorite;
		this.authorId = authorId;
	}

	public String getID() {
		return id;
	}

	public String getThought() {
		return thought;
	}

	public String getFavorite() {
		return favorite;
	}

	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}
}
