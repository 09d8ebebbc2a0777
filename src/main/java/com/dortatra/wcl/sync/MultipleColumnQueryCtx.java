/*
 * Builds a parameterized "column IN (?,…)" clause with one placeholder per date, plus the matching
 * string arguments.
 */
package com.dortatra.wcl.sync;

import java.util.Arrays;
import java.util.List;

public class MultipleColumnQueryCtx
{
   public String query;
   public String[] args;

   public MultipleColumnQueryCtx(String columnName, List<Long> dates)
   {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.ensureCapacity(dates.size()*5);

      args = new String[dates.size()];
      Arrays.fill(args, "-1");
      args[0] = String.valueOf(dates.get(0));

      stringBuilder.append(columnName + " IN (?");

      for (int i=1;i<dates.size();i++)
      {
         args[i] = String.valueOf(dates.get(i));
         stringBuilder.append(",?");
      }

      query = stringBuilder.append(")").toString();
   }

   /**
    * Resets every argument to "-1", then copies dates in order. A shorter list is padded with -1;
    * a longer one goes past the array.
    */
   public void fillArgs(List<Long> dates)
   {
      Arrays.fill(args, "-1");

      for (int i = 0; i< dates.size(); i++)
      {
         args[i] = String.valueOf(dates.get(i));
      }
   }
}
