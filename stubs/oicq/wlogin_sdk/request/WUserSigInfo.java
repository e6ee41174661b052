// Stand-in for the wtlogin SDK (oicq.wlogin_sdk): the tickets of one account.
package oicq.wlogin_sdk.request;

import java.util.ArrayList;
import java.util.List;

public class WUserSigInfo {
    public String uin;
    public List<String> _domains = new ArrayList<>();
    public List<Ticket> _tickets = new ArrayList<>();
}
