// Stand-in for the media resizer's kind of media.
package sd;

public enum MediaKind {
    IMAGE,
    VIDEO
}
