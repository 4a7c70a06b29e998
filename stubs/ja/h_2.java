// Stands in for Netty's InternetProtocolFamily (R8-renamed).
package ja;

public enum h_2 {
    IPv4,
    IPv6
}
