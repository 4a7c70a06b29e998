// Stand-in for the media resizer's yes/no request option (whether to ask for a media scan).
package sd;

public enum RequestOption {
    TRUE,
    FALSE
}
