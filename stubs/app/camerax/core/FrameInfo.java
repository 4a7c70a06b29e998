// Stand-in for the frame header a media frame filter is asked about (media3's ID3 frame predicate
// input); no code here reads a field of it.
package app.camerax.core;

public class FrameInfo {
}
