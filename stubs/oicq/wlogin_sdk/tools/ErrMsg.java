// Stand-in for oicq.wlogin_sdk.tools.ErrMsg of the QQ wtlogin SDK (not on Maven Central):
// an error code with its title, message and detail.
package oicq.wlogin_sdk.tools;

public class ErrMsg {
    private int type;
    private String title;
    private String message;
    private String otherinfo;

    public ErrMsg(int type, String title, String message, String otherinfo) {
        this.type = type;
        this.title = title;
        this.message = message;
        this.otherinfo = otherinfo;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "type=" + type + " title=" + title + " message=" + message + " otherinfo=" + otherinfo;
    }
}
