/*
 * Singleton ApiService named "social"; SetSnoozeTask posts "setSnooze" through it.
 */
package app.chat;

public final class SocialService extends ApiService
{
    public static final SocialService INSTANCE = new SocialService();

    @Override
    public String getServiceName() {
        return "social";
    }
}
