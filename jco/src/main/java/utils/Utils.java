/*
 * Static helpers for sleeping, lenient number parsing, writing a file, counting days, SHA-256 hex
 * digests and padding. Most of them report failure through a fallback value rather than by
 * throwing.
 */
package utils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	// Convert string to number
	public static int toInt(String str) {
		try {
			// Every character except digits and minus is dropped, so 12.5 parses as 125; empty,
			// null or overflowing input returns 0.
			str = str.replaceAll("[^\\d-]","");
			return Integer.parseInt(str);
		} catch (Exception e) {
			
		}
		return 0;
	}
	
	public static long toLong(String str) {
		try {
			str = str.replaceAll("[^\\d-]","");
			return Long.parseLong(str);
		} catch (Exception e) {
			
		}
		return 0;
	}
	
	// createFile
	public static CallResult createFile(String content,String path) {
		try {
		Files.write(Paths.get(path), content.getBytes(StandardCharsets.UTF_8));
		} catch(Exception e) {
			e.printStackTrace();
			// The failure is returned as an error CallResult, whose factory turns line breaks in
			// the message into spaces.
			return CallResult.error(e.getMessage());
		}
		return CallResult.success();
	}
	
	// Days passed since the given date
	public static long daysPassed(String str,String pattern) {
		// Returns -1 for blank input, input shorter than 5 characters, input with no digits once -
		// . / are removed, or text the pattern cannot parse. The day count truncates toward zero.
		if (str==null||str.isBlank()) return -1;
		if (str.length()<5) return -1;
		String plain = str.replaceAll("-","");
		plain = plain.replaceAll("\\.","");
		plain = plain.replaceAll("\\/","");
		long numberValue = Utils.toLong(plain);
		if (numberValue<1) return -1;
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		Date date;
		try {
			date = format.parse(str);
			long epoch = date.getTime();
			return (System.currentTimeMillis()-epoch)/Time.MS_DAY;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	// SHA-256 hash of string as hex
	public static String hash(String str) {
		try {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		byte[] hashBytes = digest.digest(str.getBytes(StandardCharsets.UTF_8));
		StringBuffer result = new StringBuffer();
		// Adding 0x100 forces three hex digits, so substring(1) keeps two digits with a leading
		// zero: byte 0x0a gives 10a, then 0a.
		for (byte b : hashBytes) result.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
		return result.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If hashing fails, the input is returned unchanged.
		return str;
	}
	
	public static String padRight(String s,int n) {
	    // Pads with spaces to width n without truncating longer strings; ab with n of 5 gives ab
	    // followed by three spaces.
	    return String.format("%-"+n+"s", s);  
	}
	
	public static String padLeft(String s,int n) {
	    return String.format("%"+n+"s", s);  
	}
	
}
