/*
 * Gives HttpClient its NTLM authentication: each newInstance call builds a new NTLMScheme around a
 * new NtlmEngine and ignores the parameters it is passed.
 */
package app.Lordelix.MobiMail.exchange;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

final class AuthSchemeFactory implements org.apache.http.auth.AuthSchemeFactory {
    final EwsRequestBuilder owner;
    AuthSchemeFactory(final EwsRequestBuilder builder) {
        super();
        owner = builder;
    }

    @Override
    public final org.apache.http.auth.AuthScheme newInstance(final org.apache.http.params.HttpParams params) {
        if (DebugFlags.enabled) {
            AppUtils.log("JCIFSEngine", "ch.boye authscheme new instance", new Object[0]);
        }

        // A fresh scheme on each call, so no NTLM handshake state is shared between connections.
        return new org.apache.http.impl.auth.NTLMScheme(new NtlmEngine());
    }
}
