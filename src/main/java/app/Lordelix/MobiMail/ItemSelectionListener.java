package app.Lordelix.MobiMail;

import app.Lordelix.MobiMail.exchange.Category;

/**
 * Callback that receives a category chosen from a list.
 */
public interface ItemSelectionListener {
   /**
    * Callback interface definition
    * @param selectedItem the selected category
    */
   void onSelected(Category selectedItem);
}
