package com.talvefen.catalina.qem.parser;

import com.talvefen.mymoney.shared.view.MoneyView;

/**
 * Imports QEM data files of schema version 14.
 */
public class QEMImporter_v14 extends QEMImporter
{
//------------------------------------------------------------------------------
//
//    QEMImporter_v14 Constructor
//
//------------------------------------------------------------------------------
public QEMImporter_v14(MoneyView moneyView)
{
   // Accepts only files whose Z_METADATA version is 14; every read is inherited.
   super(moneyView, 14);
}

}
