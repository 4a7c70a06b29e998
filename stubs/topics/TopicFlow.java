// Stand-in for HiveMQ's publish flow of subscriptions (renamed): the flow matching messages go to.
package topics;

public class TopicFlow extends app.tasks4.FlowRequest {
}
