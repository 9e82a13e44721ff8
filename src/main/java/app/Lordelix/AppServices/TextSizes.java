/*
 * Static tables of four text-size steps. Index 0 to 3 picks the same step in each style array and
 * in textSizes, from standard to largest.
 */
package app.Lordelix.AppServices;

import app.Lordelix.MobiMail.StyleIds;

public final class TextSizes
{
   public static final int[] largeTextStyles =
   {
      StyleIds.LargeTextStandard, 
      StyleIds.LargeTextLarge, 
      StyleIds.LargeTextLarger, 
      StyleIds.LargeTextLargest
   };
   
   public static final int[] mediumTextStyles = 
   {
      StyleIds.MediumTextStandard, 
      StyleIds.MediumTextLarge, 
      StyleIds.MediumTextLarger, 
      StyleIds.MediumTextLargest
   };
   
   /**
    * Sizes 12 to 18 in steps of 2, in the same order as the style arrays; their unit is not set
    * here.
    */
   public static final float[] textSizes = 
   {
      12, 
      14, 
      16, 
      18
   };
   
   public static final int[] smallTextStyles = 
   {
      StyleIds.SmallTextStandard, 
      StyleIds.SmallTextLarge, 
      StyleIds.SmallTextLarger,
      StyleIds.SmallTextLargest
   };

   /**
    * Each entry keeps its surrounding double quote characters inside the string, so it can be
    * placed into quoted text unchanged.
    */
   public static final String[] exchangeVersions = 
   {
      "\"Exchange2007\"",
      "\"Exchange2007_SP1\"",
      "\"Exchange2010\"",
      "\"Exchange2010_SP1\"",
      "\"Exchange2010_SP2\"",
      "\"Exchange2013\""
   };

}
