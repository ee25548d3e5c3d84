package com.talvefen.mymoney.shared.view;

/**
 * The application's main view. The parsers only hand it on to the accounts that they make, so the
 * library needs nothing of it: an empty class.
 */
public class MoneyView {
}
