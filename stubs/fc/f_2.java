// Stands in for kotlin-reflect's MemberScope (R8-renamed).
package fc;

public interface f_2 {
}
