/*
 * Singleton ApiService named "free"; TurnInfoTask posts "genTurnInfo" through it.
 */
package app.chat;

public final class FreeService extends ApiService
{
    public static final FreeService INSTANCE = new FreeService();

    @Override
    public String getServiceName() {
        return "free";
    }
}
