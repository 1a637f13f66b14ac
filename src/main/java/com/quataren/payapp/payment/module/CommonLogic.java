package com.quataren.payapp.payment.module;

import java.io.BufferedReader;
import java.io.IOException;

public class CommonLogic {

	/**
	 * Reads the reader to its end and closes it. Lines are joined without their line breaks, as
	 * PayApp's replies are one "name=value&..." line.
	 */
	public static StringBuffer readString(BufferedReader reader) throws IOException {
		StringBuffer strbuf = new StringBuffer();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				strbuf.append(line);
			}
		} finally {
			reader.close();
		}
		return strbuf;
	}
}
