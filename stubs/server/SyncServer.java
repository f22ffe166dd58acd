/*
 * Stand-in for the question-bank sync server: it serves questions.json, the file beside it, at
 * http://127.0.0.1:8765/questions, the address that the app's setting R.string.sync_url names.
 * It is no part of the app's build. Start it from the project's root with
 *
 *     java stubs/server/SyncServer.java [path/to/questions.json]
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SyncServer {

    public static void main(String[] args) throws IOException {
        final Path bank = Paths.get(args.length > 0 ? args[0] : "stubs/server/questions.json");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0);
        server.createContext("/questions", exchange -> {
            byte[] body = Files.readAllBytes(bank);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Question bank " + bank + " served at http://127.0.0.1:8765/questions");
    }
}
