/* The endpoints of one part of the API stand-in server (see StandInServer). */
package standin;

public interface Routes {
    void register(StandInServer server);
}
