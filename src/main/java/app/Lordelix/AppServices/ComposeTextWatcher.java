package app.Lordelix.AppServices;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Follows typing in a MobiAutoComplete recipient field: typed characters turn the suggestion
 * filter on and are counted in remainingChars, the address being typed is kept in pendingAddress,
 * a typed separator hands the finished address to the compose screen (setEntry) and, like the
 * deletion of every typed character, ends the filter again. Text the view sets itself (token
 * removal, paste) is not counted as typing.
 */
final class ComposeTextWatcher implements TextWatcher {

	final MobiAutoComplete view;

	ComposeTextWatcher(final MobiAutoComplete view) {
		this.view = view;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (view.refreshPending) {
			view.refreshPending = false;
			return;
		}
		if (view.pasting) {
			view.pasting = false;
			return;
		}

		final String text = s.toString();
		final String separator = view.getSeparator();

		if (count > before) {
			// A typed separator (or a picked suggestion, which ends with one) closes the address
			// being typed: it is handed on to the screen's recipient list, as commitLastToken does
			// with the last one.
			if (text.substring(start, start + count).endsWith(separator)) {
				String address = text.substring(0, start + count - separator.length());
				address = address.substring(address.lastIndexOf(separator) + 1).trim();
				if (view.filterActive && address.contains("@") && view.composeActivity != null)
					view.composeActivity.setEntry(view.composeId, address);
				view.clearState();
				return;
			}
			if (view.filterActive) {
				view.remainingChars += count - before;
			} else {
				view.filterActive = true;
				view.remainingChars = count - before;
			}
		} else if (before > count && view.filterActive && !view.keyHandled) {
			// Deletions that came without a key event (handleKeyEvent counts those) are counted
			// here.
			view.remainingChars -= before - count;
		}
		view.keyHandled = false;

		if (view.filterActive && view.remainingChars <= 0) {
			view.clearState();
		} else if (view.filterActive) {
			view.pendingAddress = text.substring(text.lastIndexOf(separator) + 1);
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
