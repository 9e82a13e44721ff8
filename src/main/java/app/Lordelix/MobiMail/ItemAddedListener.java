/*
 * When a category is picked, registers it in the owning view's id map, appends a row for it to the
 * category list layout, and records it in categoryRows with value 0, all keyed by the category id.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.MobiMail.exchange.Category;

final class ItemAddedListener implements ItemSelectionListener
{
	final ShowPopupClickListener owner;
	
	ItemAddedListener(final ShowPopupClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onSelected(Category sp)
	{
		owner.owner.categoriesById.put(sp.getCategoryId(), sp);
		owner.owner.categoryListLayout.addView(owner.owner.createCategoryRow(sp, owner.listener));
		owner.owner.categoryRows.put(sp.getCategoryId(), 0);
	}
}
