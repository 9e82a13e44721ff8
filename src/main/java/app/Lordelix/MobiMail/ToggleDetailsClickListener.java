/*
 * On tap, renders the email's HTML for the folder into the details layout, then hides the compact
 * subject and sender lines.
 */
package app.Lordelix.MobiMail;

import android.view.View;
import android.widget.LinearLayout;

import org.holoeverywhere.widget.TextView;

final class ToggleDetailsClickListener implements View.OnClickListener {
    final LinearLayout detailsLayout;
    final TextView subjectView;
    final TextView fromView;
    final ViewEmailFragment fragment;
    final String folderId;

    ToggleDetailsClickListener(ViewEmailFragment fragment, String folderId, LinearLayout detailsLayout, TextView subjectView, TextView fromView) {
        this.fragment = fragment;
        this.folderId = folderId;
        this.detailsLayout = detailsLayout;
        this.subjectView = subjectView;
        this.fromView = fromView;
    }

    @Override
    public final void onClick(View view) {
        // The folder id and the layout are fixed at construction, so each listener always renders
        // for the same folder into the same layout.
        fragment.renderHtml(folderId, detailsLayout);
        // GONE, so the hidden views also give up their layout space.
        subjectView.setVisibility(View.GONE);
        fromView.setVisibility(View.GONE);
    }
}
