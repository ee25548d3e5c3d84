package com.talvefen.catalina.qem.parser;

import com.talvefen.mymoney.shared.view.MoneyView;

/**
 * Imports QEM data files of schema version 15.
 */
public class QEMImporter_v15 extends QEMImporter
{
//------------------------------------------------------------------------------
//
//    QEMImporter_v15 Constructor
//
//------------------------------------------------------------------------------
public QEMImporter_v15(MoneyView moneyView)
{
   // Accepts only files whose Z_METADATA version is 15; every read is inherited.
   super(moneyView, 15);
}

}
