// Stand-in for HiveMQ's subscribe flow (renamed): a request whose state tracks its registration.
package app.tasks4;

public class FlowRequest extends requests.RequestState {
}
