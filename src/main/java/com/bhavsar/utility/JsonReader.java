/*
 * Fetches a URL with HttpURLConnection's default GET and returns the whole body as one UTF-8
 * string.
 */
package com.bhavsar.utility;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Reads the text that a URL answers. */
public class JsonReader {

	public String postData(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// \A matches only at the start of input, so next() returns everything; an empty body
			// gives "".
			Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			return scanner.hasNext() ? scanner.next() : "";
		} finally {
			connection.disconnect();
		}
	}
}
