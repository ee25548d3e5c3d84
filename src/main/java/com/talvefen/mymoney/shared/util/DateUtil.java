package com.talvefen.mymoney.shared.util;

import java.text.SimpleDateFormat;
import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Date conversions used by the import parsers. */
public final class DateUtil {

  /**
   * Group 1 is the date or date-time, group 2 the milliseconds and group 3 the hour offset. A zone
   * name after ':' is matched and ignored.
   */
  private static final Pattern OFX_DATE =
      Pattern.compile("(\\d{14}|\\d{8})(?:\\.(\\d{3}))?(?:\\[([+-]?\\d+(?:\\.\\d+)?)(?::[^\\]]*)?\\])?");

  private DateUtil() {
  }

  /** Formats the date as "yyyy-MM-dd HH:mm:ss". */
  public static String convertToSQLString(Date date) {
    // A new formatter is made on each call because SimpleDateFormat is not thread-safe. It uses
    // the default time zone.
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
  }

  /**
   * Reads an OFX date-time: "yyyyMMdd", optionally "HHmmss", ".XXX" and "[offset:TZ]". The bracketed
   * hour offset applies, GMT when there is none. Returns null when the text is unreadable.
   */
  public static Date OFXtoDate(String text) {
    Matcher m = OFX_DATE.matcher(text.trim());
    if (!m.matches()) {
      return null;
    }
    try {
      // An 8-digit date is padded with zeros to midnight before parsing. An impossible date throws
      // DateTimeException, which gives null.
      LocalDateTime time = LocalDateTime.parse((m.group(1) + "000000").substring(0, 14),
          DateTimeFormatter.ofPattern("uuuuMMddHHmmss"));
      if (m.group(2) != null) {
        time = time.plusNanos(Integer.parseInt(m.group(2)) * 1_000_000L);
      }
      double offset = m.group(3) == null ? 0 : Double.parseDouble(m.group(3));
      // Fractional offsets work: [5.5] gives 19800 seconds. [-5:EST] turns local noon into 17:00
      // UTC.
      return Date.from(time.toInstant(ZoneOffset.ofTotalSeconds((int) Math.round(offset * 3600))));
    } catch (DateTimeException e) {
      return null;
    }
  }
}
