package app.Lordelix.MobiMail.exchange;

import java.io.IOException;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

public final class NtlmEngine
		implements a.a.a.g.a.g
{
  private static final String TAG = NtlmEngine.class.getName();

  @Override
  public final String a(String domain, String workstation)
  {
	    // A null domain is sent as an empty string. The workstation is passed through unchanged.
	    c.b.b_2 type1 = new c.b.b_2(-1610055676, domain == null ? "" : domain, workstation);
	    if (DebugFlags.enabled) {
	      AppUtils.trace("JCIFSEngine", "ch.boye type 1 msg", new Object[0]);
	    }
	    return c.d.a_2.a(type1.c());
  }

  @Override
  public final String a(String hostString, String domain, String userName, String password, String responseType)
		  throws a.a.a.g.a.h
  {
	if (DebugFlags.enabled) {
		AppUtils.trace("JCIFSEngine", "ch.boye type 3 msg...start", new Object[0]);
	}
	
    c.b.c_2 type2 = null;
    try
    {
      // responseType is parsed as the server's type 2 message. A parse failure is rethrown as h,
      // with the IOException as its cause.
      type2 = new c.b.c_2(c.d.a_2.a(responseType));
    }
    catch (IOException e) {
    	AppUtils.logException(TAG, e);
      throw new a.a.a.g.a.h("Invalid NTLM type 2 message", e);
    }
    
    // type 2 flags with bits 0x30000 cleared
    int flags = type2.a() & 0xFFFCFFFF;
    String username = userName == null ? "" : userName;
    
    // For example, type 2 flags 0x00038205 become 0x00008205. Unlike the type 1 path, a null
    // domain is passed on unchanged.
    c.b.d type3 = new c.b.d(type2, domain, username, hostString, password, flags);
    if (DebugFlags.enabled) {
      AppUtils.trace("JCIFSEngine", "ch.boye type 3 msg...end", new Object[0]);
    }
    return c.d.a_2.a(type3.d());
  }
}
