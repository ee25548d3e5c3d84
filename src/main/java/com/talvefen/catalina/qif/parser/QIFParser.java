/*
 * Turns QIF date text and transaction records into models. parseQIFDate rewrites a day-first date
 * as month-first and passes it to ParseUtil.parseQIFDate. When a date shows the other order, it
 * flips QIFDayFirst in the caller's settings and raises the static needToReparse flag. The flag is
 * reset on every call, so a caller must read it straight after each date. Later dates then use the
 * flipped order, but dates read before the flip keep the old order. parseTransaction reads a
 * record line by line, each line's first letter choosing the field.
 */
package com.talvefen.catalina.qif.parser;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.common.ParseUtil;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.text.ParseException;
import java.util.Date;

/**
 * Reads QIF dates and regular QIF transaction records, and notices when a file's dates are in the
 * other day/month order.
 */
public class QIFParser
{
   // Public Static Members
   // True when the last date read showed that the file's day/month order is the other one.
   public static boolean needToReparse = false;

//------------------------------------------------------------------------------
//
//    parseQIFDate
//
//------------------------------------------------------------------------------
public static Date parseQIFDate(String date, ImportSettings is)
{
   // The flag reflects only this call.
   needToReparse = false;
   try
   {
      String text = date.replace(" ", "");
      String[] fields = text.split("[/.'-]");
      // A month over 12 means the file uses the other order: flip it and ask for a reparse.
      if(Integer.parseInt(fields[is.isQIFDayFirst() ? 1 : 0]) > 12)
      {
         // Reading month-first, "25/12/2023" has 25 in the month field, so day-first is switched
         // on and this date is read as 25 December.
         is.setQIFDayFirst(!is.isQIFDayFirst());
         needToReparse = true;
      }
      if(is.isQIFDayFirst())
      {
         int separator = fields[0].length();
         // For "25/12'23", separator is 2, giving "12" + "/" + "25" + "'23" = "12/25'23". The
         // original separators are kept, so the apostrophe still gives year 2023.
         text = fields[1] + text.charAt(separator) + fields[0] + text.substring(separator + 1 + fields[1].length());
      }
      return ParseUtil.parseQIFDate(text);
   }
   catch(ParseException | NumberFormatException | IndexOutOfBoundsException e)
   {
      // Unreadable text, or fewer than two fields, gives null rather than an exception. A flip
      // made before the failure stays in the settings.
      return null;
   }
}

//------------------------------------------------------------------------------
//
//    parseTransaction
//
//------------------------------------------------------------------------------
public static TransactionValueModel parseTransaction(String record, String defaultPayee, ImportSettings is)
{
   // Blank record text gives null rather than an empty transaction.
   if(!StringUtils.isValid(record))
   {
      return null;
   }
   TransactionValueModel tvm = new TransactionValueModel(-1L, -1L);
   SplitEntryDomainModel split = tvm.getSplits().get(0);
   // The default payee is set first, so a P line in the record replaces it.
   if(defaultPayee != null)
   {
      tvm.setPayee(new PayeeDomainModel(-1L, false, defaultPayee));
   }
   for(String line : StringUtils.splitStr(record, '\n'))
   {
      if(!StringUtils.isValid(line))
      {
         continue;
      }
      // The value is everything after the one-letter code, trimmed. For example, "T-12.50" gives
      // "-12.50".
      String value = line.substring(1).trim();
      switch(line.charAt(0))
      {
         case 'D':
            // Each D line calls parseQIFDate, which resets needToReparse, so only the flag from
            // the last date read survives.
            tvm.setDate(parseQIFDate(value, is));
            break;
         case 'T':
         // T and U both set the amount, so whichever comes later in the record wins.
         case 'U':
            tvm.setAmount(ParseUtil.parseOfxNumeric(value, is));
            break;
         case 'P':
            tvm.setPayee(new PayeeDomainModel(-1L, false, StringUtils.xmlUnescape(value)));
            break;
         case 'N':
            tvm.setCheckNumber(value);
            break;
         case 'C':
            tvm.setTransactionState(ParseUtil.parseTransactionState(value));
            break;
         case 'M':
            ParseUtil.parseMemo(split, value, is);
            break;
         case 'L':
            ParseUtil.parseSplitCategory(split, value, is);
            // Lines with other codes are ignored.
            break;
      }
   }
   // The amount's sign picks the type, and zero counts as a withdrawal, as in
   // QEMImporter.importTransactions.
   tvm.setTransactionType(tvm.getAmount() <= 0 ? TransactionType.WITHDRAWAL : TransactionType.DEPOSIT);
   tvm.recalcTransactionAmount();
   return tvm;
}

}
