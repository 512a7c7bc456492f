package com.bhavsar.utility;

/** A stored favourite: its row id, an image URL and a text kept beside it. */
public class Quotes {
	int id;
	String quote;
	String url;

	public Quotes(String quote, String url) {
		this.quote = quote;
		this.url = url;
	}

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return url;
	}
}
