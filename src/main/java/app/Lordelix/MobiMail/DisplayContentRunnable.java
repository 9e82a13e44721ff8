package app.Lordelix.MobiMail;

/**
 * Runnable that displays the email detail after it has been fetched
 */
final class DisplayContentRunnable implements Runnable {

    final ViewEmailFragment fragment;

    DisplayContentRunnable(ViewEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        // Posted with runOnUiThread because displayContent touches views.
        fragment.displayContent();

    }
}
