/*
 * Mutable key and label pair, both starting as empty strings.
 */
package app.Lordelix.AppServices;

public final class StringPair
{
   public String key;
   public String label;
   
   public StringPair()
   {
      super();
      key = "";
      label = "";
   }
}
