// Stands in for HiveMQ's Mqtt5ReasonCode: a reason code carried in a packet's variable header.
package app.header;

public interface VariableHeader {
}
