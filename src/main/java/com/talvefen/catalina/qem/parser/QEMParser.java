/*
 * Imports a QEM data file by opening it as a read-only SQLite database over JDBC and choosing an
 * importer that accepts the connection's schema. The chosen importer then reads account types,
 * payees, categories, accounts and transactions in that fixed order, and its accounts become the
 * result. The optional long task gets a status message and is finished on success, or is marked
 * canceled when an SQL or driver-loading error occurs. The connection is closed in every case once
 * it has been opened.
 */
package com.talvefen.catalina.qem.parser;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.exception.CatalinaQEMException;
import com.talvefen.catalina.exception.CatalinaQEMFormatException;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.interfaces.ILongTask;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Vector;

import org.sqlite.SQLiteConfig;

public class QEMParser
{   
   // Protected Instance Members
   protected MoneyView moneyView = null;

//------------------------------------------------------------------------------
//
//    QEMParser Constructor
//
//------------------------------------------------------------------------------
public QEMParser(MoneyView moneyView)
{
   this.moneyView = moneyView;
}

//------------------------------------------------------------------------------
//
//    parse
//
//------------------------------------------------------------------------------   
public Vector<AccountValueModel> parse(File qemDataFile, ImportSettings is, ILongTask longTask)
   throws CatalinaQEMException, CatalinaQEMFormatException
{
   // A null or missing file skips the whole block and ends in the "Unable to open data file"
   // exception below.
   if((qemDataFile != null) && qemDataFile.exists())
   {
      SQLiteConfig config = new SQLiteConfig();
      config.setReadOnly(true);
      Connection connection = null;
      try
      {
         // Loading the driver class registers it with DriverManager; if the SQLite JDBC library is
         // absent this throws ClassNotFoundException, which is wrapped below.
         Class.forName("org.sqlite.JDBC");         
         // The URL is "jdbc:sqlite:" followed by the absolute path, and the config properties
         // carry the read-only flag set above.
         connection = DriverManager.getConnection("jdbc:sqlite:" + qemDataFile.getAbsolutePath(), config.toProperties());
         
         // A format exception from here is not caught by the handlers below, so it reaches the
         // caller without the task being marked canceled.
         QEMImporter qemImporter = checkQEMSchemaVersion(connection, longTask);
         qemImporter.importAccountTypes(connection, longTask);
         qemImporter.importPayees(connection, longTask);
         qemImporter.importCategories(connection, longTask);
         qemImporter.importAccounts(connection, longTask);
         qemImporter.importTransactions(connection, longTask);
         if(longTask != null)
         {
            longTask.finishTask();
         }
         return qemImporter.getAccounts();
      }
      catch(SQLException e)
      {
         // On failure the task is canceled instead of finished, and only the exception message is
         // kept.
         if(longTask != null)
         {
            longTask.setCanceled(true);
         }
         throw new CatalinaQEMException(e.getMessage());
      }
      catch(ClassNotFoundException e)
      {
         if(longTask != null)
         {
            longTask.setCanceled(true);
         }
         throw new CatalinaQEMException(e.getMessage());
      }
      finally
      {
         // The file is released whether the import succeeded or failed; the returned accounts
         // hold no reference to it.
         if(connection != null)
         {
            try
            {
               connection.close();
            }
            catch(SQLException e)
            {
               // a read-only connection that fails to close loses nothing
            }
         }
      }
   }
   throw new CatalinaQEMException("Unable to open data file");
}   
   
//------------------------------------------------------------------------------
//
//    checkQEMSchemaVersion
//
//------------------------------------------------------------------------------
protected QEMImporter checkQEMSchemaVersion(Connection connection, ILongTask longTask)
   throws CatalinaQEMFormatException
{
   if(longTask != null)
   {
      longTask.setStatMessage("Checking QEM Compatibility");
   }
   
   // The v15 importer is tried before the v14 one, so a file both accept is read with v15.
   QEMImporter importer = new QEMImporter_v15(this.moneyView);
   try
   {
      if(importer.isCompatible(connection))
      {
         return importer;
      }
      
      importer = new QEMImporter_v14(this.moneyView);
      if(importer.isCompatible(connection))
      {
         return importer;
      }
   }
   catch (CatalinaQEMException e)
   {
      // A CatalinaQEMException raised while testing compatibility is reported as a format error,
      // keeping only its message.
      throw new CatalinaQEMFormatException(e.getMessage());
   }   
   throw new CatalinaQEMFormatException("Unknown QEM Data Schema Version");   
}
   
   
}
