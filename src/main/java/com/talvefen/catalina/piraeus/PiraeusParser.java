package com.talvefen.catalina.piraeus;

import com.talvefen.catalina.CatalinaConstants;
import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.common.ParseUtil;
import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.fastcsv.CSVReader;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Reads Piraeus Bank CSV exports into a single account named ACCOUNT_NAME. Every row becomes its
 * own transaction.
 */
public class PiraeusParser {

	// static variables
	private static final int NUM_FIELDS = 6;
	
	// CSV index
	public static final int CAT_FIELD = 0;
	/**
	 * These indexes refer to the row after formatPiraeusEntry has rebuilt it, not to the raw CSV
	 * columns.
	 */
	public static final int PAYEE_FIELD = 1;
	public static final int MEMO_FIELD = 2;
	public static final int DATE_FIELD = 3;
	public static final int PROD_FIELD = 4;
	public static final int AMOUNT_FIELD = 5;

	protected MoneyView moneyView;
	public static final String ACCOUNT_NAME = "Piraeus Bank";
	
	/**
	 * Class constructor.
	 * @param moneyView
	 * 		MoneyView class instance.
	 */
	public PiraeusParser(MoneyView moneyView) {
		this.moneyView = moneyView;
	}
	

	/**
	 * Parses Piraeus CSV files and yields a Vector of AccountValueModel objects.
	 * @param inputReader
	 * 		Input stream reader.
	 * @param importSettings
	 * 		ImportSettings instance.
	 * @return
	 * 		A Vector of AccountValueModel objects.
	 * @throws CatalinaOFXException
	 */
	public Vector<AccountValueModel> parse(final InputStreamReader inputReader, final ImportSettings importSettings) throws CatalinaOFXException {
		Vector<AccountValueModel> parsedAccounts = new Vector<AccountValueModel>();
		CSVReader reader = new CSVReader(inputReader, importSettings);
		try {
			AccountValueModel currentAccount = null;
			TransactionValueModel currentTransaction = null;
			String[] nextLine;
			int splitCounter = 0;
			boolean processed = false;
			
			// read each line
			while ((nextLine = formatPiraeusEntry(reader.readNext())) != null) {
				// Rows with fewer than NUM_FIELDS fields, or with an empty or zero amount, are
				// dropped. This includes header lines.
				if (!isValidEntry(nextLine, importSettings)) {
					continue;
				}
				
				// check to see if this is a valid transaction
				if (isValidTransactionEntry(nextLine, importSettings)) {
					if (splitCounter > 0) {
						splitCounter = 0;
					}

					// if transaction is handled - recalc transaction balance for last transaction
					if (processed) {
						currentTransaction.recalcTransactionAmount();
						checkVoidTransaction(currentTransaction, importSettings);
						currentAccount.addTransaction(currentTransaction);
						processed = false;
					}
					// find account
					AccountValueModel downloadedAccount = this.parseAccount(parsedAccounts, ACCOUNT_NAME);
					

					TransactionValueModel tvm = new TransactionValueModel(-1L, -1L);
					tvm.setAmount(ParseUtil.parseOfxNumeric(StringUtils.stripToEmpty(nextLine[AMOUNT_FIELD]), importSettings));
					// The export has no check number or state column, so both come from empty
					// input.
					tvm.setCheckNumber(StringUtils.makeSafeString(StringUtils.stripToEmpty(null)));
					String payeeName = StringUtils.stripToEmpty(nextLine[PAYEE_FIELD]);
					if (StringUtils.isValid(payeeName)) {
						tvm.setPayee(new PayeeDomainModel(-1L, false, payeeName));
					} else {
						tvm.setPayee(new PayeeDomainModel(-1L, false, "Missing Payee"));
					}
					tvm.setTransactionState(ParseUtil.parseTransactionState(StringUtils.stripToEmpty(null)));
					tvm.setDate(parseCSVDate(StringUtils.stripToEmpty(nextLine[DATE_FIELD]), importSettings));
					
					// A zero amount would become a withdrawal, although isValidEntry has already
					// dropped zero amounts.
					if (tvm.getAmount() <= 0) {
					    tvm.setTransactionType(TransactionType.WITHDRAWAL);
					} else {
					    tvm.setTransactionType(TransactionType.DEPOSIT);
					}
					
					// Parse fields
					ParseUtil.parseSplitCategory(tvm.getSplits().get(0), StringUtils.stripToEmpty(nextLine[CAT_FIELD]), importSettings);
					ParseUtil.parseMemo(tvm.getSplits().get(0), StringUtils.stripToEmpty(nextLine[MEMO_FIELD]), importSettings);
					
					currentAccount = downloadedAccount;
					currentTransaction = tvm;
					processed = true;
				}
			}
			
			// add the last account & transaction
			if (processed) {
				currentTransaction.recalcTransactionAmount();
				checkVoidTransaction(currentTransaction, importSettings);
				// splitCounter never increases in this loop, so this branch is not reached.
				if (splitCounter > 1) {
					currentTransaction.setTransactionType(TransactionType.SPLIT);
				}
				currentAccount.addTransaction(currentTransaction);
				processed = false;
			}
		} catch (IOException e) {
			// The IOException's stack trace is folded into the message of the checked import
			// exception.
			throw new CatalinaOFXException(CatalinaConstants.exceptionString + StringUtils.getStackTrace(e));
		}
		
		return parsedAccounts;
	}

	/**
	 * Checks to see whether we have a valid entry with a non-zero amount.
	 * @param entry
	 * 		String Array containing the line properties.
	 * @param importSettings
	 * 		ImportSettings instance.
	 * @return
	 * 		A boolean -  true if this represents a valid entry.
	 */
	public boolean isValidEntry(final String[] entry, final ImportSettings importSettings) {
                // The amount must be present and must parse to a value other than 0.0. For
                // example, "0,00" is rejected.
                if (entry.length >= NUM_FIELDS && StringUtils.isValid(entry[AMOUNT_FIELD]) &&
                    ParseUtil.parseOfxNumeric(entry[AMOUNT_FIELD], importSettings) != 0.0) {
                    return true;
                }
		return false;
	}

	/**
	 * Checks to see whether we have a valid transaction.
	 * @param entry
	 * 		String Array containing the line properties.
	 * @param importSettings
	 * 		ImportSettings instance.
	 * @return
	 * 		A boolean -  true if this represents a valid transaction.
	 */
	public boolean isValidTransactionEntry(final String[] entry, final ImportSettings importSettings) {
		if (isValidEntry(entry, importSettings) && 
				StringUtils.isValid(entry[PAYEE_FIELD]) && 
				StringUtils.isValid(entry[AMOUNT_FIELD])) {
			return true;
		}
		return false;
	}
	
	/**
	 * Checks to see whether this transaction is void/invalid.
	 * @param tvm
	 * 		TransactionValueModel instance.
	 * @param importSettings
	 * 		ImportSettings instance.
	 */
	private void checkVoidTransaction(final TransactionValueModel tvm, final ImportSettings importSettings) {
		// check if this is a void transaction
		if (StringUtils.isValid(tvm.getCheckNumber()) && tvm.getCheckNumber().equalsIgnoreCase(importSettings.getVoidCheckString())) {
			tvm.setTransactionState(TransactionState.VOID);
		}
	}

	/**
	 * Parses and returns an AccountValueModel instance.
	 * @param accounts
	 * 		The AccountValueModel Vector.
	 * @param accountName
	 * 		The account name.
	 * @return
	 * 		AccountValueModel instance.
	 */
	private AccountValueModel parseAccount(final Vector<AccountValueModel> accounts, final String accountName) {
		for (AccountValueModel avm : accounts) {
			// Matching ignores case, so "piraeus bank" and "Piraeus Bank" resolve to the same
			// account.
			if (avm.getName().equalsIgnoreCase(accountName)) {
				return avm;
			}
		}
		// The new account is appended to the caller's list, so later rows find it.
		AccountValueModel avm = new AccountValueModel(-1L, moneyView);
		avm.setName(accountName);
		accounts.add(avm);
		return avm;
	}
	

	/**
	 * Formats given Piraeus entry to a more readable form.
	 */
	private String[] formatPiraeusEntry(String[] entry) {
		// Rows shorter than 5 fields, and null at the end of input, are passed through unchanged.
		// isValidEntry then rejects the short rows.
		if (entry == null || entry.length < 5) {
			return entry;
		}
		
		// removes last element
		List<String> formattedList = new ArrayList<String>(Arrays.asList(entry));
		// Dropping the last raw column keeps the field count at six once the narrative column is
		// inserted. For example, 6 raw columns minus 1 plus 1 gives 6.
		formattedList.remove(formattedList.size() - 1);

		// move the text in parentheses of the second field into its own field
		String transaction_f = formattedList.get(PAYEE_FIELD);
		String narrative = null;
		if (transaction_f.indexOf("(") != -1 && transaction_f.indexOf(")", transaction_f.indexOf("(")) != -1) {
			// Only the text between the first "(" and the first ")" after it is taken.
			narrative = transaction_f.substring(transaction_f.indexOf("(") + 1, transaction_f.indexOf(")", transaction_f.indexOf("(")));
		}
		if (narrative != null) {
			String filtered_transaction_f = transaction_f.replace("(" + narrative + ")", "").replace("\t", ""); 
			// The narrative becomes its own column at MEMO_FIELD, shifting later columns right by
			// one.
			formattedList.add(MEMO_FIELD, narrative);
			formattedList.set(PAYEE_FIELD, filtered_transaction_f);
		} else {
			// Without a narrative the column stays, empty, so later columns keep their indexes.
			formattedList.add(MEMO_FIELD, "");
		}
		
		// PROD_FIELD holds the product column once the narrative column is in place.
		String filtered_prod_f = formattedList.get(PROD_FIELD).replaceAll("\\(.*?\\)", "").replace("(", "").replace(")", "");
		formattedList.set(PROD_FIELD, filtered_prod_f);
		
		// remove trailing and leading white spaces, collapse repeated spaces & remove tabs
		for (int i = 0; i < formattedList.size(); i++) {
			formattedList.set(i, formattedList.get(i).trim().replaceAll(" +", " ").replaceAll("\t", ""));
		}
		
		// One column was removed and one inserted, so the list fits the original array, which is reused.
		return formattedList.toArray(entry);
	}


	/**
	 * Parses a Date safely from CSV. We try to parse multiple formats.
	 * @param date
	 * 		String Date.
	 * @param importSettings
	 * 		ImportSettings instance.
	 * @return
	 * 		The parsed Date instance.
	 */
	public static Date parseCSVDate(String date, final ImportSettings importSettings) {
		if (!StringUtils.isValid(StringUtils.stripToEmpty(date))) {
			// A blank date falls back to the current time instead of failing the row.
			return new Date();
		}
		
		// try the application default date format
		DateFormat formatter = new SimpleDateFormat(importSettings.getCSVDatePattern());
		try {
			return formatter.parse(date);
		} catch (ParseException e) {
			// do nothing 
		}
		// try a more common format
		formatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			return formatter.parse(date);
		} catch (ParseException e1) {
			// do nothing
		}
		// try going through QIF compatible parser
		try {
			return ParseUtil.parseQIFDate(date);
		} catch (NumberFormatException e1) {
			//do nothing
		} catch (ParseException e1) {
			//do nothing
		}
		// fall back to the current date
		return new Date();
	}

}
