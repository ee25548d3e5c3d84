/*
 * Turns the records of a QIF investment account, one transaction per string, into an
 * AccountValueModel that holds an investment portfolio and a cash portfolio.
 * parseInvestmentAccount walks the records, takes the opening balance and account name from an
 * "Opening" payee record, and hands every record to parseInvestmentTransaction. That method reads
 * each line by its first character, builds an investment transaction attached to a position found
 * or created by security, and reroutes the whole record to QIFParser.parseTransaction when it
 * turns out not to be an investment transaction. parseInvestmentAction maps QIF action codes,
 * English and German, to transaction types and decides that reroute. The static secondParse flag
 * together with QIFParser.needToReparse drives a two-pass mode shared by all calls.
 */
package com.talvefen.catalina.qif.parser;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.common.ParseUtil;
import com.talvefen.catalina.exception.CatalinaQIFException;
import com.talvefen.invest.shared.datatypes.InvestmentIncomeType;
import com.talvefen.invest.shared.datatypes.InvestmentOptionActionType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionBuyType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionSellType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Date;

public class QIFInvestmentsParser
{
   // Protected Static Members
   protected static boolean secondParse = false;

//------------------------------------------------------------------------------
//
//    parseInvestmentAccount
//
//------------------------------------------------------------------------------
public static AccountValueModel parseInvestmentAccount(MoneyView moneyView, AccountValueModel avm, String[] parsedContent, ImportSettings is)
   throws CatalinaQIFException
{
   // An empty record array is rejected before any portfolio is added to the account.
   if(parsedContent.length < 1)
   {
      throw new CatalinaQIFException("Unable to process QIF import: No Investment Transactions found ");
   }
   
   // The pair added here is what parseInvestmentTransaction reuses for each record; it creates a
   // new pair only when avm.hasInvestmentPortfolio() is false.
   PortfolioValueModel portfolio = new PortfolioValueModel(-1L);
   portfolio.setParentAccount(avm);
   
   PortfolioValueModel cashPortfolio = new PortfolioValueModel(-1L);
   cashPortfolio.setParentAccount(avm);
   cashPortfolio.setCashPortfolio(true);
   
   avm.addPortfolio(portfolio);
   avm.addPortfolio(cashPortfolio);
   
   int i = 0;
   while(i < parsedContent.length)
   {
      //Checking for opening balance
      if(secondParse || !QIFParser.needToReparse)
      {
         if(parsedContent[i].contains("!Type:Invst"))
         {
            TransactionValueModel tvm = QIFParser.parseTransaction(parsedContent[i], null, is);
            if((tvm != null) && (tvm.getPayee() != null) && (tvm.getPayee().getName() != null))
            {
               // A payee name containing "Opening" marks the opening-balance record: its amount
               // becomes the opening balance and its category, with brackets stripped, becomes the
               // account name. For example, "[Brokerage]" becomes "Brokerage".
               if(tvm.getPayee().getName().contains("Opening"))
               {
                  avm.setOpeningBalance(tvm.getAmount());
                  if((tvm.getCategory() != null) && (tvm.getCategory().getName() != null))
                  {
                     String accountName = tvm.getCategory().getName();
                     accountName = StringUtils.strip(accountName, "[");
                     accountName = StringUtils.strip(accountName, "]");
                     avm.setName(accountName);
                  }
               }
            }
         }
         // Every record is parsed as a transaction, the opening-balance record included.
         parseInvestmentTransaction(moneyView, avm, parsedContent[i], is);
         i++;
      }
      else //First pass needs a reparse, stop here
      {
         break;
      }
   }
   
   // Second pass: transactions and portfolios from the first pass are cleared and the content is
   // parsed again with secondParse set, so the recursion goes only one level deep; it is reset
   // afterwards so that the next import starts with a first pass.
   if(QIFParser.needToReparse)
   {
      QIFInvestmentsParser.secondParse = true;
      avm.getTransactions().clear();
      avm.getPortfolios().clear();
      // Because portfolios were just cleared, this call starts by adding a fresh investment and
      // cash portfolio pair before parsing the records again.
      avm = QIFInvestmentsParser.parseInvestmentAccount(moneyView, avm, parsedContent, is);
      QIFInvestmentsParser.secondParse = false;
   }
   //If we do not have a valid account name...reset
   if(!StringUtils.isValid(avm.getName()) || avm.getName().equalsIgnoreCase("Buy") || avm.getName().equalsIgnoreCase("Sell"))
   {
      avm.setName("Imported Account (qif)");
   }
   return avm;
}

//------------------------------------------------------------------------------
//
//    parseInvestmentTransaction
//
//------------------------------------------------------------------------------
public static void parseInvestmentTransaction(MoneyView moneyView, AccountValueModel avm, String QIFtransaction, ImportSettings is)
{
   // A blank record returns without touching the account.
   if(!StringUtils.isValid(QIFtransaction))
   {
      return;
   }
   // Starts true and is set false by a 'P' or '$' line or by a cash or unknown action on an 'N'
   // line; at that point the whole record is handed to the regular parser.
   boolean investmentTransaction = true;
   char firstChar;
   String s;
   double n;
   PositionValueModel position = null;
   InvestmentTransactionValueModel itvm = null;
   String[] transactionContent = null;
   PortfolioValueModel portfolio = null;
   PortfolioValueModel cashPortfolio = null;
   SecurityDomainModel sdm = null;
   PositionValueModel ppvm = null;
   
   //resolve the account's investment portfolio, or create one
   //and add it to the parent avm
   
   if(!avm.hasInvestmentPortfolio())
   {
      portfolio = new PortfolioValueModel(-1L);
      portfolio.setParentAccount(avm);
      
      cashPortfolio = new PortfolioValueModel(-1L);
      cashPortfolio.setParentAccount(avm);
      cashPortfolio.setCashPortfolio(true);
      
      avm.addPortfolio(portfolio);
      avm.addPortfolio(cashPortfolio);
   }
   else
   {
      cashPortfolio = avm.getCashInvestmentPortfolio();
      portfolio = avm.getFirstInvestmentPortfolio();
   }
   
   // The default name and the comment with the import date are set only while the portfolio is
   // unnamed, so they are written once per portfolio.
   if(!StringUtils.isValid(portfolio.getName()))
   {
      portfolio.setName("Imported portfolio (qif)");
      portfolio.setComments("Imported on: " + DateUtil.convertToSQLString(new Date()));
   }
   
   // Placeholder position for records without a 'Y' line. itvm is built against it, and a later
   // 'Y' line changes only the local position variable, which decides which position's list
   // receives itvm at the end.
   position = new PositionValueModel(portfolio, -1L);
   itvm = new InvestmentTransactionValueModel(position, -1L);
   
   transactionContent = StringUtils.splitStr(QIFtransaction, '\n');
   
   for(String element : transactionContent)
   {
      if(StringUtils.isValid(element))
      {
         // The first character is the QIF field code and the rest of the line is its value; codes
         // without a case are ignored.
         firstChar = element.charAt(0);
         switch(firstChar)
         {
            case '!':
               break;
            case 'C':
               s = element.substring(1);
               if(StringUtils.isValid(s))
               {
                  itvm.setTransactionState(ParseUtil.parseTransactionState(s));
               }
               break;
            case 'D':
               s = element.substring(1);
               if(StringUtils.isValid(s))
               {
                  Date d = QIFParser.parseQIFDate(s, is);
                  itvm.setDateTrade(d);
                  itvm.setCreatedDate(d);
               }
               else //no date, skip
               {
                  // A 'D' line with no date abandons the whole record, so nothing is added to the
                  // account.
                  return;
               }
               break;
            case 'I':
               s = element.substring(1);
               if(StringUtils.isValid(s))
               {
                  double amount = ParseUtil.parseOfxNumeric(s, is);
                  if(amount != 0) //non-zero share price
                  {
                     itvm.setUnitPrice(amount);
                  }
                  else
                  {
                     // A zero price leaves the unit price unset; continue moves on to the next
                     // line and skips the reroute check below.
                     continue;
                  }
               }
               break;
            case 'L':
               // The transfer account gets a new id of -1, the ASSET category and the rest of the
               // line as its name, even when that text is empty.
               itvm.setTransferAccount(new AccountValueModel(-1L, element.substring(1), AccountCategory.ASSET, moneyView));
               break;
            case 'M':
               s = element.substring(1);
               if(StringUtils.isValid(s))
               {
                  itvm.setComments(StringUtils.xmlUnescape(s));
               }
               break;
            case 'N':
               // A cash or unrecognised action returns false, which sends the record to the
               // regular parser right after this switch.
               investmentTransaction = parseInvestmentAction(element.substring(1), itvm);
               break;
            case 'O':
               //Broker Commisions
               s = element.substring(1);
               if(StringUtils.isValid(s))
               {
                  n = ParseUtil.parseOfxNumeric(s, is);
                  itvm.setCommision(n);
               }
               break;
            case 'P':
               investmentTransaction = false;
               break;
            case 'Q':
               s = element.substring(1);
               if(StringUtils.isValid(s))
               {
                  n = ParseUtil.parseOfxNumeric(s, is);
                  if(n != 0)
                  {
                     // Units are stored without sign, so "Q-10" gives 10; direction comes from the
                     // action type, not from the quantity.
                     itvm.setUnits(Math.abs(n));
                  }
                  else
                  {
                     continue;
                  }
               }
               break;
            case 'T':
               s = element.substring(1);
               if(StringUtils.isValid(s))
               {
                  n = ParseUtil.parseOfxNumeric(s, is);
                  if(n != 0)
                  {
                     // The parsed total is also kept as the imported total. A zero total is
                     // skipped, like a zero price or quantity.
                     itvm.setTotal(n);
                     itvm.setImportedTotal(itvm.getTotal());
                  }
                  else
                  {
                     continue;
                  }
               }
               break;
            case 'Y':
               s = element.substring(1);
               if(StringUtils.isValid(s))
               {
                  // The 'Y' value serves as both name and ticker. An existing position for that
                  // security is reused, so records for the same security collect in one position;
                  // otherwise a new position is added to the portfolio.
                  sdm = new SecurityDomainModel(-1L);
                  sdm.setName(StringUtils.xmlUnescape(s));
                  sdm.setTicker(StringUtils.xmlUnescape(s));
                  ppvm = portfolio.resolvePositionBySecurity(sdm);
                  if(ppvm == null)
                  {
                     position = new PositionValueModel(portfolio, -1L);
                     position.setSecurity(sdm);
                     portfolio.addPosition(position);
                  }
                  else
                  {
                     position = ppvm;
                  }
               }
               break;
            case '$':
               investmentTransaction = false;
               break;
         } //close: switch(firstChar)
         
         //Hand non-investment transactions to the regular transaction parser

         if(!investmentTransaction)
         {
            // The full record, not just the current line, is re-read as a regular transaction. It
            // is added only with a non-zero amount, a date and a payee, and return ends the
            // record, so no investment transaction is stored.
            TransactionValueModel tvm = QIFParser.parseTransaction(QIFtransaction, "", is);
            if((tvm != null) && (tvm.getAmount() != 0.0) && (tvm.getDate() != null) && (tvm.getPayee() != null))
            {
               avm.addTransaction(tvm);
            }
            return;
         }
      }
   }
   //We parsed the info, now do a quick processing of the transaction
   
   if((itvm != null) && (position != null))
   {
      // The transaction is stored only if post-processing against its position succeeds and the
      // validity check passes.
      if(ParseUtil.postProcessInvestmentTransaction(position, itvm))
      {
         if(ParseUtil.isValidInvestmentTransaction(itvm))
         {
            position.getTransactions().add(itvm);
         }
      }
   }
}

//------------------------------------------------------------------------------
//
//    parseInvestmentAction
//
//------------------------------------------------------------------------------
public static boolean parseInvestmentAction(String action, InvestmentTransactionValueModel itvm)
{
   // A blank action returns false, so a record with an empty 'N' line is handled as a regular
   // transaction.
   if(!StringUtils.isValid(action))
   {
      return false;
   }
   else
   {
      // Each group below compares case-insensitively against English codes and German variants,
      // with or without the trailing X. For example, "buyx" gives BUYSTOCK with the BUY buy type.
      boolean investmentTransaction = true;
      if(action.equalsIgnoreCase("Sell") ||
            action.equalsIgnoreCase("SellX") || 
            action.equalsIgnoreCase("Verkauf") || 
            action.equalsIgnoreCase("VerkaufX"))
      {
         itvm.setTransactionType(InvestmentTransactionType.SELLSTOCK);
         itvm.setTransactionSellType(InvestmentTransactionSellType.SELL);
      }
      else if(action.equalsIgnoreCase("ShtSell") || 
            action.equalsIgnoreCase("Short Sell") || 
            action.equalsIgnoreCase("Sell Short"))
      {
         itvm.setTransactionType(InvestmentTransactionType.SELLSTOCK);
         itvm.setTransactionSellType(InvestmentTransactionSellType.SELLSHORT);
      }
      else if(action.equalsIgnoreCase("Buy") || 
            action.equalsIgnoreCase("BuyX") || 
            action.equalsIgnoreCase("Kauf") || 
            action.equalsIgnoreCase("KaufX"))
      {
         itvm.setTransactionType(InvestmentTransactionType.BUYSTOCK);
         itvm.setTransactionBuyType(InvestmentTransactionBuyType.BUY);
      }
      else if(action.equalsIgnoreCase("CvrShrt") || 
            action.equalsIgnoreCase("CvrShrtX") || 
            action.equalsIgnoreCase("Cover Short") || 
            action.equalsIgnoreCase("Buy to Cover"))
      {
         itvm.setTransactionType(InvestmentTransactionType.BUYSTOCK);
         itvm.setTransactionBuyType(InvestmentTransactionBuyType.BUYTOCOVER);
      }
      else if(action.equalsIgnoreCase("Aktab") || 
            action.equalsIgnoreCase("ShrsOut") || 
            action.equalsIgnoreCase("Remove Shares"))
      {
         itvm.setTransactionType(InvestmentTransactionType.REMOVE);
      }
      else if(action.equalsIgnoreCase("Aktzu") || 
            action.equalsIgnoreCase("ShrsIn") || 
            action.equalsIgnoreCase("Add Shares") || 
            action.equalsIgnoreCase("Transfer Shares") || 
            action.equalsIgnoreCase("Move Shares"))
      {
         itvm.setTransactionType(InvestmentTransactionType.ADD);
      }
      else if(action.equalsIgnoreCase("AktSplit") || 
            action.equalsIgnoreCase("StkSplit") || 
            action.equalsIgnoreCase("Stock Split"))
      {
         itvm.setTransactionType(InvestmentTransactionType.SPLIT);
      }
      else if(action.equalsIgnoreCase("CGMid") || 
            action.equalsIgnoreCase("CGMidX") || 
            action.equalsIgnoreCase("CGLong") || 
            action.equalsIgnoreCase("CGLongX") || 
            action.equalsIgnoreCase("Kapgew") || 
            action.equalsIgnoreCase("KapgewX"))
      {
         // "CGMid" and its variants are grouped with long-term gains and get the CGLONG income
         // type.
         itvm.setTransactionType(InvestmentTransactionType.INCOME);
         itvm.setIncomeType(InvestmentIncomeType.CGLONG);
      }
      else if(action.equalsIgnoreCase("CGShort") || 
            action.equalsIgnoreCase("CGShortX") || 
            action.equalsIgnoreCase("K.gewsp") || 
            action.equalsIgnoreCase("K.gewspX"))
      {
         itvm.setTransactionType(InvestmentTransactionType.INCOME);
         itvm.setIncomeType(InvestmentIncomeType.CGSHORT);
      }
      else if(action.equalsIgnoreCase("Div") || 
            action.equalsIgnoreCase("DivX") || 
            action.equalsIgnoreCase("Dividend"))
      {
         itvm.setTransactionType(InvestmentTransactionType.INCOME);
         itvm.setIncomeType(InvestmentIncomeType.DIV);
      }
      else if(action.equalsIgnoreCase("Int") || 
            action.equalsIgnoreCase("IntX") || 
            action.equalsIgnoreCase("IntInc") || 
            action.equalsIgnoreCase("IntIncX") || 
            action.equalsIgnoreCase("MargInt") || 
            action.equalsIgnoreCase("MargIntX"))
      {
         itvm.setTransactionType(InvestmentTransactionType.INCOME);
         itvm.setIncomeType(InvestmentIncomeType.INTEREST);
      }
      else if(action.equalsIgnoreCase("ReinvDiv") || 
            action.equalsIgnoreCase("Reinvzin") || 
            action.equalsIgnoreCase("Reinvest Dividend"))
      {
         itvm.setTransactionType(InvestmentTransactionType.REINVEST);
         itvm.setIncomeType(InvestmentIncomeType.DIV);
      }
      else if(action.equalsIgnoreCase("ReinvInt") || 
            action.equalsIgnoreCase("Reinvest Interest"))
      {
         itvm.setTransactionType(InvestmentTransactionType.REINVEST);
         itvm.setIncomeType(InvestmentIncomeType.INTEREST);
      }
      else if(action.equalsIgnoreCase("ReinvLG") || 
            action.equalsIgnoreCase("Reinvkur"))
      {
         itvm.setTransactionType(InvestmentTransactionType.REINVEST);
         itvm.setIncomeType(InvestmentIncomeType.CGLONG);
      }
      else if(action.equalsIgnoreCase("ReinvSh") || 
            action.equalsIgnoreCase("Reinvksp") || 
            action.equalsIgnoreCase("ReinvSG"))
      {
         itvm.setTransactionType(InvestmentTransactionType.REINVEST);
         itvm.setIncomeType(InvestmentIncomeType.CGSHORT);
      }
      else if(action.equalsIgnoreCase("RtrnCap") || 
            action.equalsIgnoreCase("RtrnCapX") || 
            action.equalsIgnoreCase("Return of Capital"))
      {
         // Return of capital is given the CGLONG income type.
         itvm.setTransactionType(InvestmentTransactionType.RETOFCAP);
         itvm.setIncomeType(InvestmentIncomeType.CGLONG);
      }
      else if(action.equalsIgnoreCase("Exercise") ||
            action.equalsIgnoreCase("ExerciseX"))
      {
         itvm.setTransactionType(InvestmentTransactionType.SELLOPT);
         itvm.setOptionActionType(InvestmentOptionActionType.EXERCISE);
      }
      else if(action.equalsIgnoreCase("Expire"))
      {
         itvm.setTransactionType(InvestmentTransactionType.SELLOPT);
         itvm.setOptionActionType(InvestmentOptionActionType.EXPIRE);
      }
      else if(action.equalsIgnoreCase("Grant"))
      {
         // "Grant" is recorded as an option purchase with the ASSIGN action.
         itvm.setTransactionType(InvestmentTransactionType.BUYOPT);
         itvm.setOptionActionType(InvestmentOptionActionType.ASSIGN);
      }
      else if(action.equalsIgnoreCase("MiscExp") ||
            action.equalsIgnoreCase("MiscExpX"))
      {
         itvm.setTransactionType(InvestmentTransactionType.INVEXPENSE);
         itvm.setIncomeType(InvestmentIncomeType.MISC);
      }
      else if(action.equalsIgnoreCase("MiscInc") ||
            action.equalsIgnoreCase("MiscIncX"))
      {
         itvm.setTransactionType(InvestmentTransactionType.INCOME);
         itvm.setIncomeType(InvestmentIncomeType.MISC);
      }
      else if(action.equalsIgnoreCase("Cash") ||
            action.equalsIgnoreCase("XOut") ||
            action.equalsIgnoreCase("XIn") ||
            action.equalsIgnoreCase("ContribX") ||
            action.equalsIgnoreCase("WithDrwX"))
      {
         // Cash movements and transfers in or out give the same false result as an unknown action,
         // so these records also go to the regular parser.
         investmentTransaction = false;
      }
      else
      {
         investmentTransaction = false;
      }  
      return investmentTransaction;
   }
}

}
