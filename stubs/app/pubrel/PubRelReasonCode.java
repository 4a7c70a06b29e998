// Stands in for HiveMQ's Mqtt5PubRelReasonCode.
package app.pubrel;

import app.header.VariableHeader;

public enum PubRelReasonCode implements VariableHeader {
    SUCCESS,
    PACKET_IDENTIFIER_NOT_FOUND
}
