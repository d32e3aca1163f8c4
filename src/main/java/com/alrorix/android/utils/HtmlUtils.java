/*
 * Static helpers that build an HTML table string from rows of objects, make a six-digit hex color
 * string from random digits, strip tags from HTML with regular expressions, and cut a string into
 * fixed-size chunks; the methods share no state.
 */
package com.alrorix.android.utils;

import java.util.List;
import java.util.Vector;

public class HtmlUtils {
	public static String getHtmlTable(List<Object[]> list, String... columns) {
		StringBuffer s = new StringBuffer();
		s.append("<table><thead>");
		s.append("<tr>");
		for (String c : columns) {
			// When the split yields one part the whole spec is the header text, otherwise part 0
			// is the header and part 1 becomes its width attribute.
			String[] columnsArr = StringUtils.split(c, ":");
			if(columnsArr.length==1)
				s.append("<th>" + c + "</th>");
			else
				s.append("<th width=\"" + columnsArr[1] + "\">" + columnsArr[0] + "</th>");
		}
		s.append("</tr>");
		s.append("</thead><tbody>");
		for (Object[] o : list) {
			s.append("<tr>");
			for(Object c : o)
				s.append("<td>" + c + "</td>");
			s.append("</tr>");
		}
		s.append("</tbody></table>");
		return s.toString();
	}

	private static int randomHex() {
		// Math.random()*100 lies in [0,100); taking it mod 16 before the cast gives one hex digit
		// 0–15, e.g. 37.4 % 16 = 5.4, which becomes 5.
		return (int)(Math.random()*100 % 16);
	}
	
	public static String randomColor() {
		StringBuilder s = new StringBuilder();
		for(int i=0;i<6;i++) {
			int x = randomHex();
			s.append(Integer.toHexString(x));
		}
		return s.toString();
	}
	
	public static String plainFromWord(String html) {
		// Only tags with the m:, w: and o: prefixes are replaced; ordinary HTML tags stay.
		return html
				.replaceAll("\\<m:.*?>", " ")
				.replaceAll("\\<w:.*?>", " ")
				.replaceAll("\\<o:.*?>", " ");
	}
	
	public static String plain(String html) {
		// The non-greedy match replaces each tag on its own with a space instead of one span from
		// the first '<' to the last '>'.
		return html
				.replaceAll("\\<.*?>", " ");
	}
	
	public static void main(String[] args) {
		System.out.println(plain("<a href=\"blabla\">asdasd</a><div>prova<br/>prova2</div>"));
	}
	
	public static Object[] split(String str, int buff) {
		int len = str.length();
		Vector<String> list = new Vector<String>();

		// For length 10 and buff 4 this yields chunks of 4, 4 and 2 characters.
		for (int count = 0; count < len; count = count + buff) {
			int buf = Math.min((len - count), buff);
			list.add(str.substring(count, count+buf));
		}
		
		return list.toArray();
	}
	
}
