// Accept loop shared by the stand-in cameras of this machine (host side, not part of the app).
package devices;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

final class SocketServers {
    interface Server {
        void serve(Socket socket) throws IOException;
    }

    private SocketServers() {
    }

    /** Accepts on its own thread while running says so, each connection served on a thread of its own. */
    static void start(ServerSocket server, Server handler, String name, BooleanSupplier running) {
        Thread accept = new Thread(() -> {
            while (running.getAsBoolean()) {
                try {
                    Socket socket = server.accept();
                    Thread t = new Thread(() -> {
                        try {
                            handler.serve(socket);
                        } catch (IOException ignored) {
                        }
                    }, name + "-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    if (!running.getAsBoolean()) return;
                }
            }
        }, name);
        accept.setDaemon(true);
        accept.start();
    }
}
