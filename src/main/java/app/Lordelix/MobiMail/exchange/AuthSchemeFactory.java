package app.Lordelix.MobiMail.exchange;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

final class AuthSchemeFactory implements a.a.a.b.d {
    final EwsRequestBuilder owner;
    AuthSchemeFactory(final EwsRequestBuilder builder) {
        super();
        owner = builder;
    }

    @Override
    public final a.a.a.b.c_2 a() {
        if (DebugFlags.enabled) {
            AppUtils.log("JCIFSEngine", "ch.boye authscheme new instance", new Object[0]);
        }

        // Each call returns a new object with its own NtlmEngine, so no engine state is shared
        // between calls.
        return new a.a.a.g.a.q(new NtlmEngine());
    }
}
