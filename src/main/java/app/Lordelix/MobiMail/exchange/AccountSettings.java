/*
 * Holds one mail connection's settings as mutable fields that are filled by one of two
 * constructors and then read and changed through accessors. The copy constructor reads every field
 * through the source's getters, and the two-argument constructor sets the defaults for a new
 * connection. The eight provider flag queries share one lazily filled cache, flags, which comes
 * from ProviderInfo.find with the current provider id. Whether categories, flags and search are
 * offered depends only on serviceType. Several getters are second names for the same field, so a
 * change made through one setter shows under every name that reads that field.
 */
package app.Lordelix.MobiMail.exchange;

/**
 * Mutable account settings. Provider flags are looked up by provider id on first query and
 * cached in flags.
 */
public final class AccountSettings {
    /**
     * -1 marks a connection that has no stored id yet; getId and getConnectionId return this same
     * value.
     */
    private long accountId;
    /**
     * The entered fields (host, user name, domain) are kept apart from host, userName and
     * loginDomain. They are copied and set one by one, and nothing in this class derives one from
     * the other.
     */
    private String enteredHost;
    private String host;
    private String enteredUserName;
    private String userName;
    private String enteredDomain;
    private String loginDomain;
    /**
     * Read back by both getAccountName and getName.
     */
    private String accountName;
    private String password;
    private String inboxFolder;
    /**
     * Read back by both getSentFolder and getFullName, so setting it also changes the full name.
     */
    private String sentFolder;
    /**
     * Starts at -1 for a new connection and is also read through getIncomingPort. AccountMenuTest
     * waits for it to become 3 after the password is tested again.
     */
    private int successfulTest;
    private int widgetId;
    private String providerId;
    private String serviceType;
    private String serviceName;
    private String domain;
    private String serviceSecurity;
    private String serviceAuth;
    private String servicePort;
    private String smtpUrl;
    private String smtpUsername;
    private String smtpPassword;
    private String smtpSecurity;
    /**
     * An int column, unlike the other security settings, which are strings. A new connection
     * starts at 0, and setSmtpRequireCertFromText fills it from text.
     */
    private int smtpRequireCert;
    private String smtpAuth;
    private String smtpPort;

    /**
     * Stays null until the first flag query. If that lookup finds no entry it stays null, so every
     * later query runs ProviderInfo.find again until an entry is found.
     */
    private ProviderInfo flags = null;

    /**
     * flags is not copied, so the copy makes its own provider lookup the first time one of its
     * flags is asked for, using its current provider id.
     */
    public AccountSettings(AccountSettings a) {
        accountId = a.getAccountId();
        enteredHost = a.getEnteredHost();
        host = a.getHost();
        enteredUserName = a.getEnteredUserName();
        userName = a.getUserName();
        enteredDomain = a.getEnteredDomain();
        loginDomain = a.getLoginDomain();
        accountName = a.getAccountName();
        password = a.getPassword();
        inboxFolder = a.getInboxFolder();
        sentFolder = a.getSentFolder();
        successfulTest = a.getSuccessfulTest();
        widgetId = a.getWidgetId();
        providerId = a.getProviderId();
        serviceType = a.getServiceType();
        serviceName = a.getServiceName();
        domain = a.getDomain();
        serviceSecurity = a.getServiceSecurity();
        serviceAuth = a.getServiceAuth();
        servicePort = a.getServicePort();
        smtpUrl = a.getSmtpUrl();
        smtpUsername = a.getSmtpUsername();
        smtpPassword = a.getSmtpPassword();
        smtpSecurity = a.getSmtpSecurity();
        smtpRequireCert = a.getSmtpRequireCert();
        smtpAuth = a.getSmtpAuth();
        smtpPort = a.getSmtpPort();
    }

    /**
     * Id, successfulTest and widgetId of -1 mean not set. All other strings except providerId and
     * serviceType start as "", and serviceSecurity and smtpSecurity start as "1".
     */
    public AccountSettings(String providerId, String serviceType) {
        accountId = -1L;
        enteredHost = "";
        host = "";
        enteredUserName = "";
        userName = "";
        enteredDomain = "";
        loginDomain = "";
        accountName = "";
        password = "";
        inboxFolder = "";
        sentFolder = "";
        successfulTest = -1;
        widgetId = -1;
        // Taken as given with no check. AccountMenuTest builds a connection with an empty provider
        // id and the type "imap4".
        this.providerId = providerId;
        this.serviceType = serviceType;
        serviceName = "";
        domain = "";
        serviceSecurity = "1";
        serviceAuth = "";
        servicePort = "";
        smtpUrl = "";
        smtpUsername = "";
        smtpPassword = "";
        smtpSecurity = "1";
        smtpRequireCert = 0;
        smtpAuth = "";
        smtpPort = "";
    }

    public final long getAccountId() {
        return accountId;
    }

    public final void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public final String getEnteredHost() {
        return enteredHost;
    }

    public final void setEnteredHost(String enteredHost) {
        this.enteredHost = enteredHost;
    }

    public final String getHost() {
        return host;
    }

    public final void setHost(String host) {
        this.host = host;
    }

    public final String getEnteredUserName() {
        return enteredUserName;
    }

    public final void setEnteredUserName(String enteredUserName) {
        this.enteredUserName = enteredUserName;
    }

    public final String getUserName() {
        return userName;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final String getLoginDomain() {
        return loginDomain;
    }

    public final String getEnteredDomain() {
        return enteredDomain;
    }

    public final void setEnteredDomain(String enteredDomain) {
        this.enteredDomain = enteredDomain;
    }

    public final void setLoginDomain(String loginDomain) {
        this.loginDomain = loginDomain;
    }

    public final void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public final String getPassword() {
        return password;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final String getInboxFolder() {
        return inboxFolder;
    }

    public final void setInboxFolder(String inboxFolder) {
        this.inboxFolder = inboxFolder;
    }

    public final String getSentFolder() {
        return sentFolder;
    }

    public final void setSentFolder(String sentFolder) {
        this.sentFolder = sentFolder;
    }

    public final int getWidgetId() {
        return widgetId;
    }

    public final void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public final String getProviderId() {
        return providerId;
    }

    /**
     * Leaves flags as it is, so flag queries made after this call can still reflect the previous
     * provider.
     */
    public final void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public final String getServiceType() {
        return serviceType;
    }

    public final void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public final String getServiceName() {
        return serviceName;
    }

    public final void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public final String getDomain() {
        return domain;
    }

    public final void setDomain(String domain) {
        this.domain = domain;
    }

    public final String getServiceSecurity() {
        return serviceSecurity;
    }

    public final void setServiceSecurity(String serviceSecurity) {
        this.serviceSecurity = serviceSecurity;
    }

    public final String getServiceAuth() {
        return serviceAuth;
    }

    public final void setServiceAuth(String serviceAuth) {
        this.serviceAuth = serviceAuth;
    }

    public final String getServicePort() {
        return servicePort;
    }

    public final void setServicePort(String servicePort) {
        this.servicePort = servicePort;
    }

    public final String getSmtpUrl() {
        return smtpUrl;
    }

    public final void setSmtpUrl(String smtpUrl) {
        this.smtpUrl = smtpUrl;
    }

    public final String getSmtpUsername() {
        return smtpUsername;
    }

    public final void setSmtpUsername(String smtpUsername) {
        this.smtpUsername = smtpUsername;
    }

    public final String getSmtpPassword() {
        return smtpPassword;
    }

    public final void setSmtpPassword(String smtpPassword) {
        this.smtpPassword = smtpPassword;
    }

    public final String getSmtpSecurity() {
        return smtpSecurity;
    }

    public final void setSmtpSecurity(String smtpSecurity) {
        this.smtpSecurity = smtpSecurity;
    }

    public final int getSmtpRequireCert() {
        return smtpRequireCert;
    }

    public final void setSmtpRequireCert(int smtpRequireCert) {
        this.smtpRequireCert = smtpRequireCert;
    }

    /**
     * Column smtp_require_cert, which the connection screens store as 1 or 0, read as text.
     */
    public final void setSmtpRequireCertFromText(String smtpRequireCert) {
        // Non-numeric or null text makes parseInt throw NumberFormatException before the
        // assignment, which leaves the field at its previous value.
        this.smtpRequireCert = Integer.parseInt(smtpRequireCert);
    }

    public final String getSmtpAuth() {
        return smtpAuth;
    }

    public final void setSmtpAuth(String smtpAuth) {
        this.smtpAuth = smtpAuth;
    }

    public final String getSmtpPort() {
        return smtpPort;
    }

    public final void setSmtpPort(String smtpPort) {
        this.smtpPort = smtpPort;
    }

    /**
     * Returns false when no provider entry matches the provider id. A flag is true only when its
     * stored value is exactly "1". setProviderId never clears the cache, so a found entry stays tied
     * to the provider id of the first query.
     */
    public final boolean isOfflineAllowed() {
        if(flags == null) {
            flags = ProviderInfo.find(getProviderId());
        }
        // The comparison is on the exact string. A stored "1" gives true, while "true", " 1" or
        // "01" all give false.
        return flags != null && flags.offlineAllowed.equals("1");
    }

    /**
     * Uses the same lookup as isOfflineAllowed. Whichever of the eight flag queries runs first
     * fills the cache that the other seven then read.
     */
    public final boolean isSignatureEnabled() {

        if(flags == null) {
            flags = ProviderInfo.find(getProviderId());
        }
        return flags != null && flags.signatureEnabled.equals("1");
    }

    public final boolean isReadReceipt() {
        if(flags == null) {
            flags = ProviderInfo.find(getProviderId());
        }

        return flags != null && flags.readReceipt.equals("1");
    }

    public final boolean isDeleteOnServer() {
        if(flags == null) {
            flags = ProviderInfo.find(getProviderId());
        }

        return flags != null && flags.deleteOnServer.equals("1");
    }

    public final boolean isSmimeEnabled() {
        if(flags == null) {
            flags = ProviderInfo.find(getProviderId());
        }

        return flags != null && flags.smimeEnabled.equals("1");
    }

    public final boolean isCalendarSync() {
        if(flags == null) {
            flags = ProviderInfo.find(getProviderId());
        }

        return flags != null && flags.calendarSync.equals("1");
    }

    public final boolean isContactsSync() {
        if(flags == null) {
            flags = ProviderInfo.find(getProviderId());
        }

        return flags != null && flags.contactsSync.equals("1");
    }

    public final boolean isTasksSync() {
        if(flags == null) {
            flags = ProviderInfo.find(getProviderId());
        }

        return flags != null && flags.tasksSync.equals("1");
    }

    /*
     * Further accessors, some of them other names for the fields above. The column each field
     * holds is given in ConnectionDb.readConnection.
     */

    public final long getId() {
        // Another name for accountId, the same value as getConnectionId.
        return accountId;
    }

    public final long getConnectionId() {
        // Another name for accountId, the same value as getId.
        return accountId;
    }

    public final int getSuccessfulTest() {
        return successfulTest;
    }

    /** successful_test, under the name that the licence check (LicenseVerifier) reads it by. */
    public final int getIncomingPort() {
        return successfulTest;
    }

    public final void setSuccessfulTest(int successfulTest) {
        this.successfulTest = successfulTest;
    }

    /**
     * Column service_type ("ews2007", "pop3" or "imap4").
     */
    public final String getServerType() {
        // Returns the same field as getServiceType and getType, so all three always agree.
        return serviceType;
    }

    public final String getAccountName() {
        return accountName;
    }

    public final String getName() {
        // Another name for getAccountName.
        return accountName;
    }

    /**
     * Column NAME, the account holder's name, held in sentFolder: the POP3 test's check names it
     * with the same label as the IMAP4 one (prefs_connection_pop_imap_xml_10).
     */
    public final String getFullName() {
        return sentFolder;
    }

    public final String getOutgoingHost() {
        // Returns smtpUrl as stored, with no parsing into host or port. The port is kept apart in
        // smtpPort.
        return smtpUrl;
    }

    /**
     * Categories, flags and item search are Exchange Web Services features, so only an ews2007
     * connection offers them.
     */
    public final boolean isCategoriesEnabled() {
        // The equals call is made on the literal, so a null serviceType gives false instead of
        // throwing. Any value other than exactly "ews2007", such as "pop3", "imap4" or "EWS2007",
        // also gives false.
        return "ews2007".equals(serviceType);
    }

    /**
     * Applies the same test as isCategoriesEnabled. The two methods answer identically for every
     * serviceType.
     */
    public final boolean supportsCategories() {
        return "ews2007".equals(serviceType);
    }

    /**
     * Uses the same serviceType test, so flags are offered exactly when categories are.
     */
    public final boolean supportsFlags() {
        return "ews2007".equals(serviceType);
    }

    /**
     * Uses the same serviceType test, so search is offered exactly when categories are.
     */
    public final boolean supportsSearch() {
        return "ews2007".equals(serviceType);
    }

    /*
     * Other name for the stored column service_type (serviceType field).
     */

    public final String getType() {
        // Goes through getServiceType and not straight to the field, so it returns whatever that
        // getter returns.
        return getServiceType();
    }
}
