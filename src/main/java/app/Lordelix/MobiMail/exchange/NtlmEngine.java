package app.Lordelix.MobiMail.exchange;

import java.io.IOException;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

public final class NtlmEngine
		implements org.apache.http.impl.auth.NTLMEngine
{
  private static final String TAG = NtlmEngine.class.getName();

  @Override
  public final String generateType1Msg(String domain, String workstation)
  {
	    // A null domain is sent as an empty string. The workstation is passed through unchanged.
	    jcifs.ntlmssp.Type1Message type1 = new jcifs.ntlmssp.Type1Message(-1610055676, domain == null ? "" : domain, workstation);
	    if (DebugFlags.enabled) {
	      AppUtils.trace("JCIFSEngine", "ch.boye type 1 msg", new Object[0]);
	    }
	    return jcifs.util.Base64.encode(type1.toByteArray());
  }

  // The parameter names are shifted: by position they are NTLMEngine's (username, password,
  // domain, workstation, challenge), and they are passed on to Type3Message in that order.
  @Override
  public final String generateType3Msg(String hostString, String domain, String userName, String password, String responseType)
		  throws org.apache.http.impl.auth.NTLMEngineException
  {
	if (DebugFlags.enabled) {
		AppUtils.trace("JCIFSEngine", "ch.boye type 3 msg...start", new Object[0]);
	}
	
    jcifs.ntlmssp.Type2Message type2 = null;
    try
    {
      // responseType is parsed as the server's type 2 message. A parse failure is rethrown as NTLMEngineException,
      // with the IOException as its cause.
      type2 = new jcifs.ntlmssp.Type2Message(jcifs.util.Base64.decode(responseType));
    }
    catch (IOException e) {
    	AppUtils.logException(TAG, e);
      throw new org.apache.http.impl.auth.NTLMEngineException("Invalid NTLM type 2 message", e);
    }
    
    // type 2 flags with bits 0x30000 cleared
    int flags = type2.getFlags() & 0xFFFCFFFF;
    String username = userName == null ? "" : userName;
    
    // For example, type 2 flags 0x00038205 become 0x00008205. Unlike the type 1 path, a null
    // domain is passed on unchanged.
    jcifs.ntlmssp.Type3Message type3 = new jcifs.ntlmssp.Type3Message(type2, domain, username, hostString, password, flags);
    if (DebugFlags.enabled) {
      AppUtils.trace("JCIFSEngine", "ch.boye type 3 msg...end", new Object[0]);
    }
    return jcifs.util.Base64.encode(type3.toByteArray());
  }
}
