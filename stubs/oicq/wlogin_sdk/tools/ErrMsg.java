// Stand-in for the wtlogin SDK (oicq.wlogin_sdk): an error shown to the user.
package oicq.wlogin_sdk.tools;

public class ErrMsg {
    private final String title;
    private final String message;

    public ErrMsg(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
