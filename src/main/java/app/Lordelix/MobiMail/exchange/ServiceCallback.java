package app.Lordelix.MobiMail.exchange;

/**
 * Keeps only a reference to its owner and adds no members of its own. It once implemented an
 * HttpClient interface under a shrunk name that no member use identifies; that marker is dropped.
 */
final class ServiceCallback {
    final EwsRequestBuilder owner;
    ServiceCallback(final EwsRequestBuilder builder) {
        super();
        owner = builder;
    }
}
