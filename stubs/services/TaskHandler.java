// Stand-in for an unidentified library's task body.
package services;

public interface TaskHandler {
    Object handle(core.CoreContext context, work.WorkState state) throws Exception;
}
