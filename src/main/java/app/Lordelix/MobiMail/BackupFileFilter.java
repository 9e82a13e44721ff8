/*
 * Narrows a directory listing to backup files the running version can read. Names must start with
 * MobiMail and end in .bak, and any number after the first underscore must not be greater than the
 * current version number.
 */
package app.Lordelix.MobiMail;

import java.io.File;
import java.io.FilenameFilter;

import app.Lordelix.AppServices.AppUtils;

//***************************************************************
   final class BackupFileFilter implements FilenameFilter
      {
      final PrefsMenuActivity       activity;

         //***************************************************************
         BackupFileFilter(PrefsMenuActivity activity)
            {
            this.activity = activity;
            }

         //***************************************************************
         @Override
         public boolean accept(File dir, String filename)
            {
            boolean valid = true;

            if (!filename.startsWith("MobiMail") || !filename.endsWith(".bak"))
            {
            valid = false;
            }
            //If a number is attached, make sure it isn't newer than the current one
            else if (filename.contains("_"))
               {
               try
               {
               // The number is cut from between the first underscore and the last dot:
               // MobiMail_41.bak gives 41, which is accepted when the version is 41 or higher.
               // MobiMail.bak has no underscore and is accepted without this check.
               if (AppUtils.getVersionNumber() < Integer.parseInt(filename.substring(filename.indexOf("_") + 1,
                     filename.lastIndexOf("."))))
                  {
                  valid = false;
                  }
               }
               catch (Exception e)
               {
               // A part that is not a number, such as MobiMail_x.bak, makes parseInt throw, so the
               // name is logged and rejected.
               AppUtils.logException(PrefsMenuActivity.TAG, e);
               valid = false;
               }
               }
            return valid;
            }
      }
