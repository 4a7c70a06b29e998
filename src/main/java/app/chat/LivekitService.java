/*
 * Singleton ApiService whose getServiceName returns "livekit".
 */
package app.chat;

public final class LivekitService extends ApiService
{
    public static final LivekitService INSTANCE = new LivekitService();

    @Override
    public String getServiceName() {
        return "livekit";
    }
}
