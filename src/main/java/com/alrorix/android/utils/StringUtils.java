package com.alrorix.android.utils;

import java.lang.reflect.Field;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class StringUtils {

	/**
	 * This is the number of tab lines print writes before each value.
	 */
	private static int deep = 0;

	/**
	 * 
	 * This method fix word chars from the browsers
	 */
	public static String parseWordChars(String source){
		// null becomes "", so the replacements never get a null. The dash and quote have no
		// special meaning as regex patterns.
		String result = (source == null || source == "")? "": source;
		result = result.replaceAll("–","-");
		result = result.replaceAll("’","'");
		return result;
	}
	
	/**
	 * 
	 * get filename
	 * 
	 * @param clazz
	 * @return
	 */
	public String getJarfileName(Class clazz)
	{
		URL outputURL = clazz.getProtectionDomain().getCodeSource().getLocation();
		String outputString = outputURL.toString();
		String[] parseString;
		String jarFilename;

		// A URL with two colons, e.g. "file:/C:/lib/a.jar", is split on "file:/" and gives
		// "C:/lib/a.jar". "file:/usr/a.jar" gives "/usr/a.jar".
		if ( outputString.indexOf(":") != outputString.lastIndexOf(":") )
			parseString = outputString.split("file:/");
		else
			parseString = outputString.split("file:");

		jarFilename = parseString[1];

		return jarFilename;
	}

	/**
	 * 
	 * Replace all occurrences of find with repl in src.
	 * 
	 * @param src
	 * @param find
	 * @param repl
	 * @return
	 */
	public static String replaceAll(String src, String find, String repl){
		int x = -1;
		if (src != null) {
			while(true){
				// The next search starts past the inserted repl, so copies of find inside repl are
				// not replaced again. A null src returns null.
				x = src.indexOf(find, x+1);
				if (x < 0) return src;
				src = src.substring(0, x) + repl + src.substring(x + find.length());
				x += repl.length() - 1;
			}
		} else {
			src = null;
		}
		return null;
	}	
	
	
	/**
	 * 
	 * print on system out
	 */
	public static void main(String[] args) {
		System.out.println(wordWrap("questa bella prova è stata fatta utilizzando un testo di prova", 20));

	}

	/**
	 * Wrap text at selected location with a newline "\n".
	 * @param text
	 * @param chrMaxWidth
	 */
	public static String wordWrap(String text, int chrMaxWidth) {
		int index = -1;
		int lastIndex = -1;
		while (true) {
			// A space turns into a newline once it lies more than chrMaxWidth characters after the
			// last break. Lines can therefore run past the width by up to one word, and a word
			// longer than the width stays whole.
			index = text.indexOf(" ", index+1);	
			if (index < 0) break;
			if ((index - lastIndex) > chrMaxWidth) {
				text = text.substring(0, index) + "\n" + text.substring(index+1);
				lastIndex = index;
			}
		}
		return text;
	}

	public static void dumpEnumeration(Enumeration<?> enumeration) {
		while (enumeration.hasMoreElements())
			System.out.println(enumeration.nextElement());
	}

	/*
	 * Return true if "str" contain "toSearch"
	 */
	public static boolean contains(String str, String separator, String toSearch) {
		// Wrapping both sides in separator matches whole items only: "a,bc" contains "bc" but not
		// "b".
		return (""+separator+str+separator).indexOf(""+separator+toSearch+separator) != -1;
	}

	/*
	 * Print object name and value
	 */
	public static void dump(Object... o) {
		Field[] classFields = null;
		// A first argument with declared fields is dumped field by field, with each field name as
		// its label. Other values, and java.* values such as Integer, String or Date, are printed
		// directly.
		if (o[0] != null && !o[0].getClass().getName().startsWith("java."))
			classFields = o[0].getClass().getDeclaredFields();
		if (classFields != null && classFields.length != 0) {
			for (Field field : classFields) {
				field.setAccessible(true);
				try {
					dump(field.get(o[0]), field.getName());
				} catch (Exception ecc) {
					ecc.printStackTrace();
				}
			}	
		} else if (o.length > 1){
			print(o[1].toString(), o[0]);
		} else {
			print(o.getClass().getName(), o[0]);
		}
	}
	/*
	 * Print object name and value
	 */
	private static void print(String msg, Object value) {
		for (int i=0; i < deep; i++)
			System.out.println("\t");
		System.out.printf ("%s = %s%n", msg, value);
	}

	@SuppressWarnings("deprecation")
	public String formatLabel(final Object value) {
		if (value instanceof Date) {
			return DateFormat.getDateInstance(DateFormat.SHORT).format(value);
		} else if (value.getClass() == boolean.class || value instanceof Boolean) {
			boolean valueBolean = (Boolean) value;
			return valueBolean ? "Sì" : "No";
		} else return value.toString();
	}

	/*
	 * Mantiene array
	 */
	public static String[] split(String source, String token) {
		String [] result;
		if (source != null) {
			// Sizing by the count of occurrences keeps empty items: "a,,b" gives ["a","","b"], and
			// "" gives [""]. A null source gives an empty array.
			result = new String[contaOccorrenze(source,token)+1];
			int x = -1;
			int y = 0;
			for (int i = 0; i < result.length; i++) {
				x = source.indexOf(token, y);
				if (x == -1) {
					result[i] = source.substring(y);
					break;
				}
				result[i] = source.substring(y, x);
				y += result[i].length() + token.length();
			}
		} else { 
			result = new String[0];	
		}
		return result;
	}

	/*
	 * 	Conta le occorrenze di stringa
	 */
	public static int contaOccorrenze (String source, String str) {
		int x = -1;
		int i = 0;
		while (true) {
			// The search moves on past each match, so overlapping matches don't count: "aa"
			// occurs once in "aaa", as split cuts it.
			x = source.indexOf(str, x+1);
			if (x == -1) break;
			i++;
			x += str.length() - 1;
		}
		return i;
	}

	/*
	 * Divide la stringa con StringTokenizer (i token vuoti vengono ignorati)
	 */
	public static String[] splitTokenizer(String string, String stringBreak) {
		// Unlike split, every character of stringBreak is a separator, and empty items are
		// dropped.
		StringTokenizer st = new StringTokenizer(string, stringBreak);
		String[] result = new String[st.countTokens()];
		for (int i = 0; st.hasMoreTokens(); i++) result[i] = st.nextToken();
		return result;
	}

	/*
	 * Divide la stringa nei singoli caratteri
	 */
	public static String[] splitChars(String string) {
		char[] caratteri = string.toCharArray();
		String[] result = new String[caratteri.length];
		int i=0;
		for (char car : caratteri) 
			result[i++] = car+"";
		return result;
	}

	/*
	 * Maiuscolo le iniziali
	 */
	public static String capitalizeAll(String source) {
		String result = "";
		String[] strings = split(source, " ");
		for (String recur : strings) {
			// Single-character words are lowercased, so "I" becomes "i". The trailing space is cut
			// off on return.
			if (recur.length() > 1) {
				recur = recur.substring(0, 1).toUpperCase() 
						+ recur.substring(1).toLowerCase();
			} else {
				recur = recur.toLowerCase();
			}
			result += recur + " ";
		}
		return result.substring(0, result.length()-1);
	}

	public static String quot(String testo){
		// The regex matches one quote and the replacement writes a backslash before it: it's
		// becomes it\'s.
		return testo.replaceAll("\\'", "\\\\'");
	}

	public static String quotDb(String testo){
		// Doubles each single quote, as SQL string literals expect: it's becomes it''s.
		return testo.replaceAll("'","''");
	}


	public static String byteToHex(byte valore) {
		String [] lista = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"}; 
		// Masking before the shift keeps negative bytes in 0–15, so (byte) -1 gives "ff".
		return "" + lista[(valore & 0xf0) >> 4] + lista[valore & 0x0f];                 
	}

}
