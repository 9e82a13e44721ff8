package app.Lordelix.MobiMail.exchange;

/**
 * Keeps only a reference to its owner and adds no members of its own.
 */
final class ServiceCallback implements a.a.a.d.d.h {
    final EwsRequestBuilder owner;
    ServiceCallback(final EwsRequestBuilder builder) {
        super();
        owner = builder;
    }
}
