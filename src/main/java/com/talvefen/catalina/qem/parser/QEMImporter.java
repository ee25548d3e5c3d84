/*
 * Reads a QEM data file through JDBC into account models. isCompatible compares the file's
 * Z_VERSION with the subclass's schema version. Each import method then reads one table, ordered
 * by Z_PK, into a map keyed by that Z_PK. Later steps look up the earlier maps, so the calls must
 * run as account types, payees, categories, accounts, then transactions; otherwise lookups miss
 * and fall back to ASSET or null. getAccounts hands back the accounts in the order they were read.
 */
package com.talvefen.catalina.qem.parser;

import com.talvefen.catalina.exception.CatalinaQEMException;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.interfaces.ILongTask;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Reads the tables of a QEM data file (see qem-schema.sql) into accounts. A subclass fixes the
 * schema version that it accepts.
 */
public abstract class QEMImporter
{
   // Seconds from 1970-01-01 to 2001-01-01, the start of ZDATE
   private static final long ZDATE_EPOCH = 978307200L;

   // Protected Instance Members
   protected MoneyView moneyView = null;
   /**
    * The only Z_VERSION that isCompatible accepts.
    */
   protected int schemaVersion;
   /**
    * The maps are filled by the import methods and read by later ones. Each is keyed by its
    * table's Z_PK.
    */
   protected Map<Long, AccountCategory> accountTypes = new HashMap<>();
   protected Map<Long, PayeeDomainModel> payees = new HashMap<>();
   protected Map<Long, CategoryDomainModel> categories = new HashMap<>();
   /**
    * Insertion order is kept so that getAccounts returns accounts in Z_PK order.
    */
   protected Map<Long, AccountValueModel> accounts = new LinkedHashMap<>();

//------------------------------------------------------------------------------
//
//    QEMImporter Constructor
//
//------------------------------------------------------------------------------
protected QEMImporter(MoneyView moneyView, int schemaVersion)
{
   this.moneyView = moneyView;
   this.schemaVersion = schemaVersion;
}

//------------------------------------------------------------------------------
//
//    isCompatible
//
//------------------------------------------------------------------------------
public boolean isCompatible(Connection connection)
   throws CatalinaQEMException
{
   try(Statement statement = connection.createStatement();
         ResultSet rs = statement.executeQuery("SELECT Z_VERSION FROM Z_METADATA"))
   {
      // Only the first metadata row is checked. An empty table gives false.
      return rs.next() && (rs.getInt(1) == schemaVersion);
   }
   catch(SQLException e)
   {
      // Any SQL failure, such as a missing Z_METADATA table, becomes a CatalinaQEMException that
      // carries only the message.
      throw new CatalinaQEMException(e.getMessage());
   }
}

//------------------------------------------------------------------------------
//
//    select
//
//------------------------------------------------------------------------------
private ResultSet select(Connection connection, ILongTask longTask, String message, String table)
   throws SQLException
{
   // longTask is optional; null just skips the progress message.
   if(longTask != null)
   {
      longTask.setStatMessage(message);
   }
   Statement statement = connection.createStatement();
   // Closing the result set closes its statement too
   statement.closeOnCompletion();
   // The table name is joined into the SQL as given. ORDER BY Z_PK makes the row order, and so the
   // account order, repeatable.
   return statement.executeQuery("SELECT * FROM " + table + " ORDER BY Z_PK");
}

//------------------------------------------------------------------------------
//
//    importAccountTypes
//
//------------------------------------------------------------------------------
public void importAccountTypes(Connection connection, ILongTask longTask)
   throws SQLException
{
   try(ResultSet rs = select(connection, longTask, "Importing Account Types", "ZACCOUNTTYPE"))
   {
      while(rs.next())
      {
         // A name that matches no AccountCategory, including a NULL name, leaves the type as
         // ASSET.
         AccountCategory category = AccountCategory.ASSET;
         for(AccountCategory c : AccountCategory.values())
         {
            // Matching ignores case, so "asset" and "ASSET" both give AccountCategory.ASSET.
            if(c.name().equalsIgnoreCase(rs.getString("ZNAME")))
            {
               category = c;
            }
         }
         accountTypes.put(rs.getLong("Z_PK"), category);
      }
   }
}

//------------------------------------------------------------------------------
//
//    importPayees
//
//------------------------------------------------------------------------------
public void importPayees(Connection connection, ILongTask longTask)
   throws SQLException
{
   try(ResultSet rs = select(connection, longTask, "Importing Payees", "ZPAYEE"))
   {
      while(rs.next())
      {
         // Payee and category models get id -1 here, as the transactions built below do.
         payees.put(rs.getLong("Z_PK"), new PayeeDomainModel(-1L, false, rs.getString("ZNAME")));
      }
   }
}

//------------------------------------------------------------------------------
//
//    importCategories
//
//------------------------------------------------------------------------------
public void importCategories(Connection connection, ILongTask longTask)
   throws SQLException
{
   try(ResultSet rs = select(connection, longTask, "Importing Categories", "ZCATEGORY"))
   {
      while(rs.next())
      {
         categories.put(rs.getLong("Z_PK"), new CategoryDomainModel(-1L, rs.getString("ZNAME")));
      }
   }
}

//------------------------------------------------------------------------------
//
//    importAccounts
//
//------------------------------------------------------------------------------
public void importAccounts(Connection connection, ILongTask longTask)
   throws SQLException
{
   try(ResultSet rs = select(connection, longTask, "Importing Accounts", "ZACCOUNT"))
   {
      while(rs.next())
      {
         // A ZTYPE that is NULL reads as 0 through getLong. That value, or any type not imported,
         // falls back to ASSET.
         AccountValueModel avm = new AccountValueModel(-1L, rs.getString("ZNAME"),
               accountTypes.getOrDefault(rs.getLong("ZTYPE"), AccountCategory.ASSET), moneyView);
         avm.setOpeningBalance(rs.getDouble("ZOPENINGBALANCE"));
         // Accounts are kept by Z_PK so that transactions can find theirs through ZACCOUNT.
         accounts.put(rs.getLong("Z_PK"), avm);
      }
   }
}

//------------------------------------------------------------------------------
//
//    importTransactions
//
//------------------------------------------------------------------------------
public void importTransactions(Connection connection, ILongTask longTask)
   throws SQLException
{
   try(ResultSet rs = select(connection, longTask, "Importing Transactions", "ZTRANSACTION"))
   {
      while(rs.next())
      {
         // A transaction whose ZACCOUNT matches no imported account is skipped.
         AccountValueModel avm = accounts.get(rs.getLong("ZACCOUNT"));
         if(avm == null)
         {
            continue;
         }
         TransactionValueModel tvm = new TransactionValueModel(-1L, -1L);
         // ZDATE counts seconds from 2001-01-01 UTC. For example, 86400.5 becomes (86400.5 +
         // 978307200) × 1000 = 978393600500 ms, which is 2001-01-02 00:00:00.5 UTC.
         tvm.setDate(new Date(Math.round((rs.getDouble("ZDATE") + ZDATE_EPOCH) * 1000)));
         tvm.setAmount(rs.getDouble("ZAMOUNT"));
         // A NULL or unknown ZPAYEE gives a null payee, because a missing key returns null from
         // the map. ZCATEGORY below behaves the same way.
         tvm.setPayee(payees.get(rs.getLong("ZPAYEE")));
         // Category and memo go on the transaction's first split.
         SplitEntryDomainModel split = tvm.getSplits().get(0);
         split.setCategory(categories.get(rs.getLong("ZCATEGORY")));
         split.setMemo(rs.getString("ZMEMO"));
         // The sign picks the type, and zero counts as a withdrawal: -12.50 is a withdrawal and
         // 40.00 a deposit.
         tvm.setTransactionType(tvm.getAmount() <= 0 ? TransactionType.WITHDRAWAL : TransactionType.DEPOSIT);
         // Runs after amount, type and first split are set, as in QIFParser.parseTransaction.
         tvm.recalcTransactionAmount();
         avm.addTransaction(tvm);
      }
   }
}

//------------------------------------------------------------------------------
//
//    getAccounts
//
//------------------------------------------------------------------------------
public Vector<AccountValueModel> getAccounts()
{
   // Copies the values into a new Vector, so changing the returned vector leaves the map alone;
   // the account objects themselves are shared.
   return new Vector<>(accounts.values());
}

}
