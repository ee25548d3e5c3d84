package com.talvefen.mymoney.shared.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/** String helpers used by the import parsers. */
public final class StringUtils {

  private StringUtils() {
  }

  /** True when the text is not null and not blank. */
  public static boolean isValid(String s) {
    return s != null && !s.isBlank();
  }

  /** Returns the trimmed text, or "" for null. */
  public static String stripToEmpty(String s) {
    return s == null ? "" : s.trim();
  }

  /** Removes the given characters from both ends of the text; null stays null. */
  public static String strip(String s, String chars) {
    if (s == null) {
      return null;
    }
    int start = 0;
    int end = s.length();
    // chars is treated as a set of characters, not a substring: strip("xxaxy", "xy") gives "a".
    while (start < end && chars.indexOf(s.charAt(start)) >= 0) {
      start++;
    }
    while (end > start && chars.indexOf(s.charAt(end - 1)) >= 0) {
      end--;
    }
    return s.substring(start, end);
  }

  /** Returns "" for null, else the text unchanged. */
  public static String makeSafeString(String s) {
    return s == null ? "" : s;
  }

  /** Replaces the five predefined XML entities by their characters; null stays null. */
  public static String xmlUnescape(String s) {
    if (s == null) {
      return null;
    }
    // &amp; is replaced last so that "&amp;lt;" becomes "&lt;" rather than "<".
    return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
        .replace("&amp;", "&");
  }

  /** True for "Y", "YES", "TRUE" and "1" in any case. */
  public static boolean parseBoolean(String s) {
    // Anything else, including null and "NO", gives false.
    return s != null && List.of("Y", "YES", "TRUE", "1").contains(s.trim().toUpperCase());
  }

  /** Returns the printed stack trace of the throwable. */
  public static String getStackTrace(Throwable t) {
    StringWriter writer = new StringWriter();
    t.printStackTrace(new PrintWriter(writer));
    return writer.toString();
  }

  /** Splits the text at each separator, without regular expressions, keeping empty parts. */
  public static String[] splitStr(String s, char separator) {
    List<String> parts = new ArrayList<>();
    int start = 0;
    // Each search starts just after the previous separator. Example: "a,,b" gives "a", "", "b"; ""
    // gives one empty part; null throws.
    for (int i = s.indexOf(separator); i >= 0; i = s.indexOf(separator, start)) {
      parts.add(s.substring(start, i));
      start = i + 1;
    }
    parts.add(s.substring(start));
    return parts.toArray(new String[0]);
  }
}
