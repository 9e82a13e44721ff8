package app.Lordelix.MobiMail;

import app.Lordelix.MobiMail.exchange.Category;

final class ItemAddedListener implements ItemSelectionListener
{
	final CategoryPicker owner;
	
	ItemAddedListener(final CategoryPicker owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onSelected(Category sp)
	{
		// The map entry by id, the new view and the zero count are added together for each picked
		// category.
		owner.host.categories.put(sp.getCategoryId(), sp);
		owner.host.categoryContainer.addView(owner.host.createCategoryView(sp, owner.context));
		owner.host.categoryCounts.put(sp.getCategoryId(), 0);
	}
}
