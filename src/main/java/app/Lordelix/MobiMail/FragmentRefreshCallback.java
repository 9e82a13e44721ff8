/*
 * A callback whose only action is to rebuild the given email fragment's header.
 */
package app.Lordelix.MobiMail;

final class FragmentRefreshCallback implements Callback {
    final ViewEmailFragment fragment;

    FragmentRefreshCallback(ViewEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void invoke() {
        fragment.refreshHeader();
    }
}
